/*
 * Turns the service's broadcasts into BLReceiveCallback calls, and rebuilds one decode result from
 * the reader's notification packets before passing it on. onReceive routes by action, and only
 * ACTION_DATA_AVAILABLE reaches handleData. handleData keeps dataBuffer and receivingData across
 * calls, so one receiver instance must see a result's packets in the order they arrive.
 */
package com.priberio.bluetooth.brocastreceiver;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.priberio.bluetooth.BLReceiveCallback;
import com.priberio.util.BluetoothUtil;

/**
 * Hands BluetoothLeService's broadcasts to a screen's BLReceiveCallback: a lost link to
 * onDisconnected, the adapter turning off to onReceiveStatus, and each whole decode result to
 * onDataReceived.
 */
public class BLBroadcastReceiver extends BroadcastReceiver {

    /**
     * Prefix that marks the first packet of a result; it is cut off before the rest of that packet
     * is buffered.
     */
    private static final String decodeResultKey = "decoderesult:";

    private final BLReceiveCallback receiveCallback;
    /**
     * Both fields are shared between onReceive calls. receivingData is true from a prefixed packet
     * until the result completes, and packets that arrive while it is false are dropped.
     */
    private final StringBuffer dataBuffer = new StringBuffer();
    private boolean receivingData = false;

    public BLBroadcastReceiver(Activity activity, BLReceiveCallback receiveCallback) {
        this.receiveCallback = receiveCallback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (intent.getAction()) {
            case "com.priberio.bluetooth.le.ACTION_GATT_DISCONNECTED":
            case "com.priberio.bluetooth.le.ACTION_GATT_DROPPED":
            case "com.priberio.bluetooth.le.GATT_STATUS_133":
                receiveCallback.onDisconnected(intent.getAction());
                break;
            case BluetoothAdapter.ACTION_STATE_CHANGED:
                // A missing EXTRA_STATE reads as 0, which does not match STATE_OFF, so only a real
                // off state is reported; the adapter turning on is ignored.
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                if (state == BluetoothAdapter.STATE_OFF) {
                    receiveCallback.onReceiveStatus(state);
                }
                break;
            case "com.priberio.bluetooth.le.ACTION_DATA_AVAILABLE":
                handleData(intent.getByteArrayExtra("com.priberio.bluetooth.le.EXTRA_DATA"));
                break;
            default:
                break;
        }
    }

    /**
     * 拼接识别仪分包发送的解码数据：decoderesult包开始一条数据，不足20字节的包且累计至少163个字符时结束
     */
    private void handleData(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return;
        }
        String packet = BluetoothUtil.removeLineBreaks(new String(bytes));
        if (packet.length() == 0) {
            return;
        }
        packet = BluetoothUtil.stripBraces(packet);
        if (packet.startsWith(decodeResultKey)) {
            receivingData = true;
            // A new prefix discards any half-built result, so a result that is cut short never
            // reaches the callback.
            dataBuffer.setLength(0);
            dataBuffer.append(packet.substring(decodeResultKey.length()));
        } else if (receivingData) {
            dataBuffer.append(packet);
            // A short packet ends the result only once enough text is buffered. For example, 150
            // buffered chars plus a 12-char packet make 162, so it keeps waiting; a later 5-char
            // packet makes 167 and completes it.
            if (packet.length() < 20 && dataBuffer.length() >= 163) {
                receivingData = false;
                receiveCallback.onDataReceived(dataBuffer.toString());
            }
        }
    }
}
