/*
 * Static info and error calls with empty bodies, beside an enabled flag neither method reads.
 */
package com.priberio.util.log;

public class Mylog {
    public static boolean enabled = true;

    public static void info(String tag, String info) {
    }

    public static void error(String tag, String error) {
    }
}
