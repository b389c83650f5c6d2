/*
 * Formats the current time with the SimpleDateFormat the caller supplies, so the pattern and time
 * zone come from that object.
 */
package com.priberio.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {

    public static String getCurrentTime(SimpleDateFormat format) {
        return format.format(new Date());
    }
}
