/*
 * IntentService whose worker thread runs an endless poll. Every 30 seconds, while Wi-Fi is
 * connected, it checks network availability and posts the result as arg1 to a Handler. The Handler
 * was created on the main thread in onCreate and broadcasts the fail or ok action that
 * CoreServeice listens for. Later start intents wait behind this loop on the single worker thread.
 */
package com.priberio.ui.service;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.Nullable;

import com.priberio.util.NetUtil;
import com.priberio.util.SystemUtils;

public class NetStateServeice extends IntentService {

    private final long checkIntervalMs = 30 * 1000L;
    private Handler stateHandler;
    /** Cleared in onDestroy, so the worker stops polling with the service. */
    private volatile boolean running = true;

    public NetStateServeice() {
        super("net");
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void onCreate() {
        super.onCreate();
        stateHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                Intent netIntent = new Intent();
                // arg1 1 means the poll found no network; any other value is broadcast as success.
                if(msg.arg1==1)
                    netIntent.setAction("action_net_state_fail");
                else
                    netIntent.setAction("serveice_action_net_ok");
                sendBroadcast(netIntent);
            }
        };
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // Polls the network state periodically and broadcasts the result
        while (running) {
            // With Wi-Fi off nothing is broadcast, but the loop still sleeps and checks again.
            if (SystemUtils.isWifiConnected(getApplicationContext())) {
                boolean isConnected = NetUtil.isNetworkAvailable();
                Message msg = Message.obtain();
                if (!isConnected) {
                    msg.arg1 = 1;
                    stateHandler.sendMessage(msg);
                } else {
                    msg.arg1 = 0;
                    stateHandler.sendMessage(msg);
                }
            }
            // The running flag is read again only after this sleep, so the loop can run up to 30
            // seconds past onDestroy.
            SystemClock.sleep(checkIntervalMs);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        running = false;
        // Message.obtain leaves what at 0, so this drops poll results not yet delivered.
        stateHandler.removeMessages(0);
    }
}
