/*
 * Drives BlueToothActivity under Robolectric with a stub reader and shadow Bluetooth classes. It
 * covers enabling and disabling Bluetooth from the switch, filtering and ordering scan results,
 * the password exchange on connecting, how lost links are shown, and closing through the back
 * confirmation. Apart from the first test, each starts with the activity already built by
 * ReaderTestBase. Stored preferences decide which password branch a connection takes.
 */
package com.priberio.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.content.ServiceConnection;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.priberio.bluetooth.BlueDevice;
import com.priberio.stubs.QccReaderStub;
import com.priberio.util.SpUtil;
import com.valreza.jiazi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothGatt;

@RunWith(RobolectricTestRunner.class)
public class BlueToothActivityTest extends ReaderTestBase {

    /**
     * Preference key for the reader's saved password; the same key with IS_FRIST appended records
     * that a first connection has happened.
     */
    private final String passwordKey = address + "com.valreza.jiazi";

    @Test
    public void switchAsksToEnableBluetoothAndStartsScanOnlyWhenAllowed() {
        // Bluetooth is turned off before a fresh activity is built, so the screen starts with the
        // switch off and the device list hidden.
        adapter.setEnabled(false);
        controller = Robolectric.buildActivity(BlueToothActivity.class).setup();
        activity = controller.get();
        CheckBox bluetoothSwitch = find(R.id.cb_switch_of_blue_tooth);
        assertFalse(bluetoothSwitch.isChecked());
        assertEquals(View.GONE, find(R.id.ll_available_services).getVisibility());

        bluetoothSwitch.performClick();
        // The switch asks the system to enable Bluetooth through a result request instead of
        // enabling the adapter directly.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.getAction());
        // A refusal leaves the switch off.
        shadowOf(activity).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertFalse(bluetoothSwitch.isChecked());

        bluetoothSwitch.performClick();
        request = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The adapter is enabled before the OK result is delivered. The screen then shows the list
        // and registers an LE scan callback.
        adapter.setEnabled(true);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
        assertTrue(bluetoothSwitch.isChecked());
        assertEquals(View.VISIBLE, find(R.id.ll_available_services).getVisibility());
        assertFalse(adapter.getLeScanCallbacks().isEmpty());
    }

    @Test
    public void switchTurnsBluetoothOffAndEmptiesTheList() {
        // A visible reader makes the list non-empty, so the empty count later shows that turning
        // Bluetooth off clears it.
        reader.advertise(-50);
        CheckBox bluetoothSwitch = find(R.id.cb_switch_of_blue_tooth);
        assertTrue(bluetoothSwitch.isChecked());

        bluetoothSwitch.performClick();
        // Unchecking disables the adapter itself, not just the switch.
        assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertFalse(bluetoothSwitch.isChecked());
        assertEquals(0, ((ListView) find(R.id.lv_service_list)).getAdapter().getCount());
        assertEquals(View.GONE, find(R.id.ll_available_services).getVisibility());
    }

    @Test
    public void listKeepsOnlyQccReadersOnceEachStrongestFirst() {
        assertEquals(View.VISIBLE, find(R.id.tv_hints_in_red).getVisibility());
        QccReaderStub weak = new QccReaderStub("QCC-Weak", "00:11:22:33:44:66");
        QccReaderStub other = new QccReaderStub("Headset", "00:11:22:33:44:77");
        // Adverts arrive as QCC-Weak at -80, Headset at -20, QCC-Reader at -50, then QCC-Weak
        // again at -10. Two rows remain: Headset is dropped, and the repeat advert adds no row.
        // QCC-Weak still ranks second, so the list keeps its first reading of -80 rather than the
        // later -10.
        weak.advertise(-80);
        other.advertise(-20);
        reader.advertise(-50);
        weak.advertise(-10);

        ListView list = find(R.id.lv_service_list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("QCC-Reader", ((BlueDevice) list.getAdapter().getItem(0)).device.getName());
        assertEquals("QCC-Weak", ((BlueDevice) list.getAdapter().getItem(1)).device.getName());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("QCC-Reader", text(row, android.R.id.text1));
        assertEquals(address, text(row, android.R.id.text2));
        assertEquals(View.GONE, find(R.id.tv_hints_in_red).getVisibility());
        BlueDevice first = (BlueDevice) list.getAdapter().getItem(0);
        // An entry with no device but the same rssi compares equal, so compareTo depends on rssi
        // alone here.
        BlueDevice sameSignal = new BlueDevice();
        sameSignal.rssi = first.rssi;
        assertEquals(0, first.compareTo(sameSignal));

        // Starting a search clears the list and relabels the button to stop. The first reader
        // found then ends the search and restores the label.
        find(R.id.btn_bluethooth_search).performClick();
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(activity.getString(R.string.btn_stop_search), text(activity.getWindow().getDecorView(), R.id.btn_bluethooth_search_tv));
        reader.advertise(-50);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(activity.getString(R.string.btn_search), text(activity.getWindow().getDecorView(), R.id.btn_bluethooth_search_tv));
    }

    @Test
    public void firstConnectionSendsDefaultPasswordAndPairsTheReader() {
        // No preferences are stored in this test, so this is treated as the first connection.
        connectReader();

        assertEquals(View.VISIBLE, find(R.id.ll_paired_service).getVisibility());
        assertEquals("QCC-Reader(" + address + ")", text(activity.getWindow().getDecorView(), R.id.tv_connected_service_name));
        assertEquals(0, ((ListView) find(R.id.lv_service_list)).getAdapter().getCount());
        // The default password is saved and the IS_FRIST key is set to 0, so the next connection
        // takes the saved-password branch.
        assertEquals("1234", SpUtil.get(app, passwordKey, ""));
        assertEquals("0", SpUtil.get(app, passwordKey + "IS_FRIST", ""));
    }

    @Test
    public void laterConnectionSendsSavedPasswordAndForgetsItWhenWrong() {
        SpUtil.put(app, passwordKey, "9999");
        SpUtil.put(app, passwordKey + "IS_FRIST", "0");
        connectReader();

        // The bytes written to the GATT show the saved password sent as a braced password field.
        assertEquals("{password:9999}", new String(shadowOf(shadowOf(reader.device).getBluetoothGatts().get(0)).getLatestWrittenBytes()));
        assertEquals(View.GONE, find(R.id.ll_paired_service).getVisibility());
        assertEquals(activity.getString(R.string.bluetooth_pwd_error), text(latestPopup().getContentView(), R.id.tv_bluetooth_connected_tip));
        // A rejected password is wiped while the IS_FRIST marker stays, which leads to the
        // ask-for-password branch next time.
        assertEquals("", SpUtil.get(app, passwordKey, ""));
        assertEquals("0", SpUtil.get(app, passwordKey + "IS_FRIST", ""));

        // The next connection asks for the password instead of sending one.
        latestPopup().getContentView().findViewById(R.id.btn_connected_confirm).performClick();
        connectReader();
        assertEquals("QCC-Reader", text(latestPopup().getContentView(), R.id.tv_follow_device_name));
    }

    @Test
    public void recordedFirstUseWithoutPasswordAsksForIt() {
        // The marker is present but no password is saved, so the screen prompts with the device
        // name instead of sending anything.
        SpUtil.put(app, passwordKey + "IS_FRIST", "0");
        connectReader();

        View popup = latestPopup().getContentView();
        assertEquals("QCC-Reader", text(popup, R.id.tv_follow_device_name));
        ((EditText) popup.findViewById(R.id.tv_input1_editview)).setText("1234");
        popup.findViewById(R.id.btn_right_one_editview).performClick();
        // The paired panel is checked only after idle, so pairing completes asynchronously after
        // the password is sent.
        idle();
        assertEquals(View.VISIBLE, find(R.id.ll_paired_service).getVisibility());
    }

    @Test
    public void lostLinkHidesPanelOpensNoConnectScreenAndScansAgain() {
        connectReader();
        // A link lost without the app asking hides the panel, shows the disconnect tip, opens
        // BlueToothUnusalActivity and restarts scanning; the new advert being listed shows the
        // scan is running again.
        reader.dropLink();
        idle();

        assertEquals(View.GONE, find(R.id.ll_paired_service).getVisibility());
        assertEquals(activity.getString(R.string.bluetooth_disconnect), text(latestPopup().getContentView(), R.id.tv_bluetooth_connected_tip));
        Intent noConnect = shadowOf(activity).getNextStartedActivity();
        assertEquals(BlueToothUnusalActivity.class.getName(), noConnect.getComponent().getClassName());
        reader.advertise(-50);
        assertEquals(1, ((ListView) find(R.id.lv_service_list)).getAdapter().getCount());

        // The opened screen is built from the same intent. Its connect button returns to
        // BlueToothActivity and finishes itself.
        BlueToothUnusalActivity unusal = Robolectric.buildActivity(BlueToothUnusalActivity.class, noConnect).setup().get();
        unusal.findViewById(R.id.btn_bluetooth_connect).performClick();
        assertEquals(BlueToothActivity.class.getName(), shadowOf(unusal).getNextStartedActivity().getComponent().getClassName());
        assertTrue(unusal.isFinishing());
    }

    @Test
    public void gattStatus133OnALiveLinkIsALostLink() {
        connectReader();
        // Status 133 arrives with a disconnected state. The service checks status first and
        // broadcasts GATT_STATUS_133, which BLBroadcastReceiver sends to onDisconnected just like
        // a dropped link.
        shadowOf(reader.device).simulateGattConnectionChange(133, BluetoothProfile.STATE_DISCONNECTED);
        idle();

        assertEquals(View.GONE, find(R.id.ll_paired_service).getVisibility());
        assertEquals(activity.getString(R.string.bluetooth_disconnect), text(latestPopup().getContentView(), R.id.tv_bluetooth_connected_tip));
        assertEquals(BlueToothUnusalActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backAsksBeforeClosing() {
        connectReader();
        ShadowBluetoothGatt gatt = shadowOf(shadowOf(reader.device).getBluetoothGatts().get(0));
        assertTrue(gatt.isConnected());
        // Saved before closing so the test can later confirm that this exact connection was
        // unbound.
        ServiceConnection connection = shadowOf(app).getBoundServiceConnections().get(0);
        find(R.id.btn_left).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Declining keeps the screen open. The hardware back key then shows a confirmation dialog
        // again and is reported as handled.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertFalse(activity.isFinishing());
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());

        // Confirming finishes the activity.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());

        controller.destroy();
        // The host's part: Android calls onUnbind once the last client has unbound.
        assertTrue(shadowOf(app).getUnboundServiceConnections().contains(connection));
        // onUnbind runs close, which closes the GATT; the shadow then reports it closed and no
        // longer connected.
        service.onUnbind(null);
        assertTrue(gatt.isClosed());
        assertFalse(gatt.isConnected());
    }
}
