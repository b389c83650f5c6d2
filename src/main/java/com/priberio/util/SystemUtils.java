/*
 * Answers connectivity questions from ConnectivityManager's active network. getActiveNetworkInfo
 * yields null when the service or an active network is missing, and every check reads null as not
 * connected.
 */
package com.priberio.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 系统网络状态工具类
 */
public class SystemUtils {

    /**
     * Gives the same answer as isNetworkAvailable.
     */
    public static boolean checkNetwork(Context context) {
        return isNetworkAvailable(context);
    }

    /**
     * 当前网络是否已连接
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * 当前连接的是否为Wi-Fi
     */
    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // Only a connected Wi-Fi network counts, so mobile data gives false even while it is
        // connected.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
