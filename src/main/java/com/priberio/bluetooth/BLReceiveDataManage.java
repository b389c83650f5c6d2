/*
 * Registers a BLBroadcastReceiver for the Bluetooth LE broadcast actions and adapter state
 * changes, and unregisters it again. The receiver is built from the stored activity and the
 * caller's BLReceiveCallback. register must run before unregister. Each register call replaces the
 * stored receiver, so unregister only reaches the most recent one.
 */
package com.priberio.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import com.priberio.bluetooth.brocastreceiver.BLBroadcastReceiver;

public class BLReceiveDataManage {

    /**
     * Null until register runs; unregister hands this same instance to unregisterReceiver.
     */
    private  BLBroadcastReceiver receiver;
    private Context context;
    private Activity activity;

    public BLReceiveDataManage(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    public void register(BLReceiveCallback receiveCallback){
        receiver = new BLBroadcastReceiver(activity, receiveCallback);
        // Android 13 and later take the export flag. RECEIVER_NOT_EXPORTED keeps other apps from
        // delivering these actions, while system broadcasts such as ACTION_STATE_CHANGED still
        // arrive.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, createFilter(), Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, createFilter());
        }
    }

    public void unregister() {
        context.unregisterReceiver(receiver);
    }

    private IntentFilter createFilter(){
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.priberio.bluetooth.le.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.priberio.bluetooth.le.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.priberio.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.priberio.bluetooth.le.ACTION_DATA_AVAILABLE");
        intentFilter.addAction("com.priberio.bluetooth.le.GATT_STATUS_133");
        intentFilter.addAction(BluetoothDevice.ACTION_UUID);
        intentFilter.addAction("com.priberio.bluetooth.le.ACTION_GATT_DROPPED");
        intentFilter.addAction("com.priberio.bluetooth.le.action_gatt_device_error");
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // Priority 1000 is one above the 999 used by BlueToothManage's filter for the same
        // actions. Priority only orders delivery of ordered broadcasts.
        intentFilter.setPriority(1000);
        return intentFilter;
    }
}
