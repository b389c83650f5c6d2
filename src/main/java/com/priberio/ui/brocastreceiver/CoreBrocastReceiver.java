/*
 * Updates two shared IMConfig flags from broadcasts: three actions set isOnline and two clear
 * isLoggedIn. Only the connectivity action reads the device's actual network state.
 */
package com.priberio.ui.brocastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.priberio.common.IMConfig;
import com.priberio.util.SystemUtils;

/**
 * Keeps IMConfig.isOnline and IMConfig.isLoggedIn in step with the broadcasts CoreServeice
 * registers it for.
 */
public class CoreBrocastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (intent.getAction()) {
            case "action_net_state_fail":
                IMConfig.isOnline = false;
                break;
            case "serveice_action_net_ok":
                IMConfig.isOnline = true;
                break;
            case ConnectivityManager.CONNECTIVITY_ACTION:
                // Recomputed from the active network each time, so a value set by the two
                // preceding actions is overwritten on the next connectivity change.
                IMConfig.isOnline = SystemUtils.isNetworkAvailable(context);
                break;
            // 账号在别处登录 / 服务器关闭
            case "sun_tech_action_request_request_conflict_user":
            case "sun_tech_action_request_system_shutdown":
                // isLoggedIn is only cleared here and never set back to true.
                IMConfig.isLoggedIn = false;
                break;
            default:
                break;
        }
    }
}
