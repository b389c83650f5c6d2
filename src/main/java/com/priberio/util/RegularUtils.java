package com.priberio.util;

/**正则匹配的类*/
public class RegularUtils {
	/** 字母、数字和下划线，长度5-18 */
	private static String accountPattern = "^[a-zA-Z0-9_]{5,18}$";
	/** 字母与数字*/
	private static String alphanumericPattern = "^[A-Za-z0-9]+$";
	/** 数字 */
	private static String digitsPattern = "^\\d+$";
	/** 邮箱 */
	private static String emailPattern = "^([0-9A-Za-z\\-_\\.]+)@([0-9a-z]+\\.[a-z]{2,3}(\\.[a-z]{2})?)$";
	/** 5-10位的数字 */
	private static String digits5To10Pattern = "^\\d{5,10}$";
	/** 网址URL */
	private static String urlPattern = "[a-zA-z]+://[^\\s]*";
	/** 手机电话号码 */
	private static String phonePattern = "(\\(\\d{3,4}\\)|\\d{3,4}-|\\s)?\\d{7,14}";
	/** 匹配中文，英文字母和数字及_*/
	private static String chineseTextPattern = "^([u4E00-uFA29]|[\u2e80-\ufe4f]|[a-z0-9_]|[\uff0c]|[\u3002]|[ ]|[,]|[.])*$";
	/** 中文与小写字母 */
	private static String chineseLowerLetterPattern = "^([u4E00-uFA29]|[\u2e80-\ufe4f]|[a-z])*$";
	/** 小写的字母与数字*/
	private static String lowerAlnumPattern = "^[a-z0-9]+$";
}
