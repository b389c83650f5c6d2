/*
 * Drives the reader detail screen the way the main Bluetooth screen opens it. Setup connects the
 * reader, reports a voltage, taps the connected row and builds the detail activity from the intent
 * that tap started for a result. The tests then check the battery display, the password dialog,
 * the disconnect confirmation and what happens when the adapter turns off, reading result codes
 * from the finishing screen.
 */
package com.priberio.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.priberio.util.SpUtil;
import com.valreza.jiazi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BluetoothDetailActivityTest extends ReaderTestBase {

    private BluetoothDetailActivity detail;

    @Before
    public void openReaderSettings() {
        connectReader();
        // The voltage is sent before the detail screen exists, and the first assertion expects
        // 50%, so the screen shows the last reported voltage when it opens.
        reader.sendVoltage(3850);
        idle();
        find(R.id.rl_connected_service_btn).performClick();
        // Robolectric records started activities but never launches them, so the detail screen is
        // built by hand from the recorded intent.
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        detail = Robolectric.buildActivity(BluetoothDetailActivity.class, intent).setup().get();
        idle();
    }

    @Test
    public void showsBatteryPercentage() {
        // A reading of 3850 shows as 50% and a reading of 4200 as 100%, and a new reading updates
        // the screen while it is open.
        assertEquals("50%", text(detail.getWindow().getDecorView(), R.id.tv_bluetooth_power));
        reader.sendVoltage(4200);
        idle();
        assertEquals("100%", text(detail.getWindow().getDecorView(), R.id.tv_bluetooth_power));
    }

    /**
     * Returns whatever popup is latest after submitting: the same form when input is dropped
     * without a message, or a new message popup otherwise.
     */
    private View submitPasswords(String first, String second) {
        detail.findViewById(R.id.rl_bluetooth_pwd).performClick();
        View dialog = latestPopup().getContentView();
        ((EditText) dialog.findViewById(R.id.tv_input1_editview)).setText(first);
        ((EditText) dialog.findViewById(R.id.tv_input2_editview)).setText(second);
        dialog.findViewById(R.id.btn_right_one_editview).performClick();
        idle();
        return latestPopup().getContentView();
    }

    @Test
    public void resetPasswordChecksInputsThenChangesItOnTheReader() {
        View form = submitPasswords("", "");
        // Empty fields leave the form as the latest popup, so no message popup was opened.
        assertSame(form, latestPopup().getContentView());
        assertEquals("两次密码不一致", text(submitPasswords("1234", "4321"), R.id.tv_title_one_editview));
        assertEquals("密码长度不对", text(submitPasswords("12345", "12345"), R.id.tv_title_one_editview));
        // 1234 is the reader's password before any change, and the rejected attempts left it
        // unchanged.
        assertEquals("1234", reader.getPassword());

        assertEquals("密码修改成功", text(submitPasswords("5678", "5678"), R.id.tv_title_one_editview));
        assertEquals("5678", reader.getPassword());
        // The accepted password is also stored locally, under the reader address followed by the
        // package name.
        assertEquals("5678", SpUtil.get(app, address + app.getPackageName(), ""));
    }

    @Test
    public void disconnectAsksThenReturnsResultOne() {
        detail.findViewById(R.id.btn_disconnect_device).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定断开蓝牙识别仪并退出", text(dialog.getWindow().getDecorView(), R.id.textView2));
        // btn_update_now confirms this dialog, and the screen then finishes with result code 1.
        dialog.findViewById(R.id.btn_update_now).performClick();
        idle();

        assertTrue(detail.isFinishing());
        assertEquals(1, shadowOf(detail).getResultCode());
    }

    @Test
    public void adapterTurningOffReturnsResultThree() {
        detail.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        idle();

        assertTrue(detail.isFinishing());
        // An adapter turning off finishes the screen with result code 3, which differs from the 1
        // given for a user disconnect.
        assertEquals(3, shadowOf(detail).getResultCode());
    }
}
