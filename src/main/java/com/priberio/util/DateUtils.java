package com.priberio.util;

/**
 * Date format util.
 */
public class DateUtils {
}
