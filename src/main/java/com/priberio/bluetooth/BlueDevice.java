/*
 * Pairs a scanned BluetoothDevice with its signal strength so that device lists can be sorted by
 * it.
 */
package com.priberio.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.support.annotation.NonNull;

public class BlueDevice implements Comparable{
    public BluetoothDevice device;

    public int rssi;

    @Override
    public int compareTo(@NonNull Object o) {
        return compareRssi((BlueDevice)o);
    }

    public int compareRssi(@NonNull BlueDevice o) {
        // Orders stronger signals first. For rssi -40 against -70, Integer.compare(-70, -40) is
        // negative, so -40 sorts ahead.
        return Integer.compare(o.rssi, rssi);
    }
}
