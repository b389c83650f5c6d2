/*
 * Started, unbound service that registers one CoreBrocastReceiver when created and unregisters it
 * when destroyed. The receiver listens for connectivity changes and four custom broadcast actions.
 * Two of those actions are the ones NetStateServeice broadcasts after each network poll, so the
 * receiver hears them only while this service exists.
 */
package com.priberio.ui.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;

import com.priberio.ui.brocastreceiver.CoreBrocastReceiver;
import com.priberio.util.log.Mylog;

public class CoreServeice extends Service{
    private static final String logTag= CoreServeice.class.getSimpleName();
    private CoreBrocastReceiver receiver = null;

    @Override
    public void onCreate() {
        super.onCreate();
        Mylog.error(logTag , "CoreServeice  onCreate");
        // onCreate runs once per service instance, so the filter is registered once; the null
        // check reuses any existing receiver object.
        initReceiver();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        Mylog.error(logTag , "CoreServeice  onStart");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws if the receiver is not registered; catching it keeps onDestroy
        // from failing.
        try {
            if (null != receiver) {
                unregisterReceiver(receiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public IBinder onBind(Intent intent) {
        // Null means clients can only start this service, not bind to it.
        return null;
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }


    private void initReceiver() {
        if (null == receiver) {
            receiver = new CoreBrocastReceiver();
        }
        registerActionFilters();
    }

    private void registerActionFilters() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction("sun_tech_action_request_request_conflict_user");
        intentFilter.addAction("sun_tech_action_request_system_shutdown");
        intentFilter.addAction("action_net_state_fail");
        intentFilter.addAction("serveice_action_net_ok");

        registerReceiver(receiver, intentFilter);
    }
    
    
    
}
