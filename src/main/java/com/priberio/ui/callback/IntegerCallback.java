/*
 * Passes a single int result back to a caller.
 */
package com.priberio.ui.callback;

public interface IntegerCallback {

    void onCallback(int value);
}
