/*
 * Filters out repeated codes. acceptCode keys each code by its text before the first dot. It
 * accepts the code when that key differs from the last accepted key, or when at least interval
 * time units have passed since that key was accepted. Only accepted codes update the stored key
 * and time.
 */
package com.priberio.util;

/**
 * 用来处理重复信息的
 */
public class CheckCode {
	private static String lastCode = "";
	private static Long lastTime = 0L;
	private static int interval = 0;
	
	public static boolean acceptCode(String code, Long microtime,int interval) {
		boolean result = false;
		CheckCode.interval = interval;
		Object obj = new Object();
		
		synchronized (obj) {
			if (code != null && code.length() > 0) {
				// A code of only dots splits into an empty array and is rejected.
				String[] parts = code.split("\\.");
				if (parts != null && parts.length > 0) {
					result = isNewCode(parts[0], microtime);
				}
			}
		}
		return result;
	}

	private static boolean isNewCode(String code, Long time) {
		boolean result = false;
		if (code == null || time.longValue() == 0)
			return result;
		else if (!lastCode.equals(code)) {
			result = true;
		} else if (time - lastTime >= interval) {
			result = true;
		}

		if (result) {
			lastCode = code;
			lastTime = time;
		}
		return result;
	}
}
