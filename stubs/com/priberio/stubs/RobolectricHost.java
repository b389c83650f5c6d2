/*
 * The host's part that Robolectric leaves to its user: Android would bind the app's services
 * itself. Used by the tests and the start.
 */
package com.priberio.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;

import com.priberio.bluetooth.service.BluetoothLeService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class RobolectricHost {

    /** Creates BluetoothLeService and hands its binder to every bindService for it. */
    public static BluetoothLeService bindBluetoothLeService() {
        Application app = RuntimeEnvironment.getApplication();
        BluetoothLeService service = Robolectric.buildService(BluetoothLeService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, BluetoothLeService.class), service.onBind(null));
        return service;
    }
}
