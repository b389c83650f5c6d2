/*
 * Shared setup for tests that start from BlueToothActivity. It starts the product server, turns
 * Robolectric's Bluetooth adapter on, binds BluetoothLeService, creates a reader with a fixed name
 * and address, and then builds the screen. Subclasses call connectReader and use the small view
 * helpers. idle is called after each simulated event so that work queued on the main looper runs
 * before any assertion.
 */
package com.priberio.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.priberio.bluetooth.service.BluetoothLeService;
import com.priberio.stubs.ProductServerStub;
import com.priberio.stubs.QccReaderStub;
import com.priberio.stubs.RobolectricHost;
import com.valreza.jiazi.R;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothAdapter;

import java.io.IOException;

/**
 * BlueToothActivity with Bluetooth on, BluetoothLeService bound, a stand-in reader in range and
 * the product server stand-in running.
 */
abstract class ReaderTestBase {
    /**
     * The address also forms part of the key under which a changed reader password is stored
     * locally.
     */
    static final String address = "00:11:22:33:44:55";

    ProductServerStub server;
    Application app;
    ShadowBluetoothAdapter adapter;
    BluetoothLeService service;
    QccReaderStub reader;
    ActivityController<BlueToothActivity> controller;
    BlueToothActivity activity;

    @Before
    public void startBluetoothScreen() throws IOException {
        server = ProductServerStub.start();
        app = RuntimeEnvironment.getApplication();
        adapter = shadowOf(BluetoothAdapter.getDefaultAdapter());
        // The adapter is switched on and the service bound before the screen is built, so the
        // screen starts with both in place.
        adapter.setEnabled(true);
        service = RobolectricHost.bindBluetoothLeService();
        reader = new QccReaderStub("QCC-Reader", address);
        controller = Robolectric.buildActivity(BlueToothActivity.class).setup();
        activity = controller.get();
        idle();
    }

    static void idle() {
        // Runs the main-looper tasks that are due now without moving the clock, so delayed tasks
        // stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the reader in the list and lets the link and the password exchange run. */
    void connectReader() {
        // The reader advertises with a signal strength of -50, and the click below then takes the
        // row at position 0.
        reader.advertise(-50);
        ListView list = activity.findViewById(R.id.lv_service_list);
        list.performItemClick(null, 0, 0);
        idle();
    }

    <T extends View> T find(int id) {
        return activity.findViewById(id);
    }

    String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    PopupWindow latestPopup() {
        return shadowOf(app).getLatestPopupWindow();
    }
}
