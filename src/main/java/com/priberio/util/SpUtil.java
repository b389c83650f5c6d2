/*
 * Reads, writes and removes string values in the app's default SharedPreferences. Writes use
 * apply, so they reach memory at once and disk later, and a get right after a put already sees the
 * new value.
 */
package com.priberio.util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * SharedPreferences存取工具类
 */
public class SpUtil {

    public static String get(Context context, String key, String defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue);
    }

    public static void put(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    public static void remove(Context context, String key) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove(key).apply();
    }
}
