/*
 * String helpers for device data. They turn a voltage reading into a battery percentage, strip
 * outer braces, remove CR LF pairs and split comma-separated text. Each takes and returns plain
 * strings and keeps no state between calls.
 */
package com.priberio.util;

import java.text.NumberFormat;

/**
 * 蓝牙应用工具类
 */
public class BluetoothUtil {
	/**
	 * 定义电池满电值
	 */
	private static Integer fullVoltage = 4200;
	/**
	 * 定义电池电量为空的值
	 */
	private static Integer emptyVoltage = 3500;

	/**
	 * 这个类名字
	 */
	private static String tag = BluetoothUtil.class.getSimpleName();

	/**
	 *  根据电池电压值的百分比计算电池电量
	 */
	public static String formatBatteryPercent(String voltageStr) {
		String percent = "";
		// parseInt throws NumberFormatException for non-numeric text.
		Integer voltage = Integer.parseInt(voltageStr);

		if (voltage < emptyVoltage) {
			percent = "";
		} else {
			NumberFormat numFormat = NumberFormat.getInstance();
			numFormat.setMaximumFractionDigits(0);
			// The scale runs from 3500 to 4200; e.g. 3850 gives 350/700*100 = 50, so "50%". Values
			// above 4200 go past 100, e.g. 4270 gives "110%".
			String  num= numFormat.format(((float)(voltage-emptyVoltage)/(fullVoltage-emptyVoltage)) * 100);
			percent = num + "%";
		}

		return percent;
	}

	/**
	 * 去除大括号
	 *
	 */
	public static String stripBraces(String data) {
		String newData = data;
		// Only one brace is removed at each end, and only when it is the very first or very last
		// character.
		String firstStr = newData.substring(0, 1);
		if (firstStr.equals("{")) {
			newData = newData.substring(1, newData.length());
		}

		String lastStr = newData.substring(newData.length() - 1,
				newData.length());

		if (lastStr.equals("}")) {
			newData = newData.substring(0, newData.length() - 1);
		}

		return newData;
	}

	/**去除回车和换行*/
	public static String removeLineBreaks(String data) {
		String newData = data;

		// Only CR LF pairs are removed; a lone \n or \r stays in the text.
		if (newData.contains("\r\n")) {
			newData = newData.replace("\r\n", "");
		}

		return newData;
	}

	/**处理csv数据*/
	public static String[] splitCsv(String data) {
		// split drops trailing empty fields, so "a,b,," gives two elements.
		String[] newData = data.split(",");
		return newData;
	}
}
