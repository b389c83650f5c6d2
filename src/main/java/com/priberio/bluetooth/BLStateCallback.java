/*
 * Reports connection progress, authentication, errors and assembled data packets of a Bluetooth
 * device link.
 */
package com.priberio.bluetooth;

/**
 * Bluetooth state callback
 */
public interface BLStateCallback {

    /**
     * login successful
     */
    void onAuthenticated();

    void onDisconnected(String state);

    void onConnected();

    void onError(String msg);

    void onDataReceived(String state);
}
