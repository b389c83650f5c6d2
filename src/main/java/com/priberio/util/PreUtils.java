/*
 * Reads the auto-login flag from the app's default shared preferences, giving false when it is
 * unset. It also holds a static list of OnPreYUtilsListener instances.
 */
package com.priberio.util;

import android.content.Context;
import android.preference.PreferenceManager;

import com.priberio.util.UtilListener.OnPreYUtilsListener;

import java.util.ArrayList;

/**
 * Preference相关工具类
 */
public class PreUtils {
    private static ArrayList<OnPreYUtilsListener> listeners = new ArrayList<>();

    public static boolean isAutoLogin(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("auto_login_state", false);
    }
}
