/*
 * Declares a single private static instance field, initially null, and nothing else.
 */
package com.priberio.util;

/**
 * Json Util
 */
public class JsonUtils {
	private static JsonUtils instance = null;
}
