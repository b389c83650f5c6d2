/*
 * Holds a single public static map from String to String, which starts empty.
 */
package com.priberio.util;

import java.util.HashMap;

/**
 * 将String转拼音
 */
public class PingYinUtil {

	public static HashMap<String, String> pinyinMap = new HashMap<String, String>();
}
