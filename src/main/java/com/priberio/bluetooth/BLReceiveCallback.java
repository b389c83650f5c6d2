/*
 * Receives status codes, disconnect messages and incoming text data from a Bluetooth link.
 */
package com.priberio.bluetooth;

public interface BLReceiveCallback {

    void onReceiveStatus(int status);

    void onDisconnected(String msg);

    void onDataReceived(String data);
}
