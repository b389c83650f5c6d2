/*
 * Receives scan results with signal strength and raw advertisement data, or scan error codes.
 */
package com.priberio.bluetooth;

import android.bluetooth.BluetoothDevice;

public interface BLDeviceSearchCallback {

    void  onDeviceFound( BluetoothDevice device,  int rssi,  byte[] scanRecord);

    void onScanError(int errorCode);
}
