/*
 * Covers the screen shown when a code is scanned while the network is down. Setup connects the
 * reader, turns the network off and scans, then builds the offline screen from the intent the main
 * screen started for a result. The tests follow new codes into that screen, the network coming
 * back, raw decode results of unusual shape, and a lost reader link.
 */
package com.priberio.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.valreza.jiazi.R;

import com.priberio.stubs.RobolectricHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class NetworkUnusalActivityTest extends ReaderTestBase {

    private NetworkUnusalActivity offline;

    @Before
    public void scanWhileOffline() {
        connectReader();
        RobolectricHost.setNetwork(false);
        reader.sendCode("6901234567892");
        idle();
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Without network, a scan opens the offline screen instead of the product query.
        assertEquals(NetworkUnusalActivity.class.getName(), intent.getComponent().getClassName());
        offline = Robolectric.buildActivity(NetworkUnusalActivity.class, intent).setup().get();
    }

    private String shownCode() {
        return text(offline.getWindow().getDecorView(), R.id.tv_code_value_show);
    }

    @Test
    public void showsTheCodeAndUpdatesItFromNewDataUntilTheNetworkIsBack() {
        assertEquals("6901234567892", shownCode());
        reader.sendCode("6923450657713");
        idle();
        assertEquals("6923450657713", shownCode());
        // While offline, each new code replaces the shown one and the screen stays open.
        assertFalse(offline.isFinishing());

        RobolectricHost.setNetwork(true);
        // Once the network is back, the next code closes the offline screen.
        reader.sendCode("6970000000018");
        idle();
        assertTrue(offline.isFinishing());
    }

    @Test
    public void dataWithoutTheDatePartsOrTheCodeFieldStillShowsTheScreens() {
        reader.sendDecodeResult("7.1,ABCDEFGHIJKLMN6923450657713.0,");
        idle();
        // This raw text still yields the 13 digits that follow the letter prefix, both on the open
        // screen and in the resultString of the screen the main activity starts again.
        assertEquals("6923450657713", shownCode());
        Intent again = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("6923450657713", again.getStringExtra("resultString"));

        reader.sendDecodeResult("ABCDEFGHIJKLMN6923450657713");
        idle();
        // Raw text of this shape gives an empty resultString, but the main screen still starts a
        // screen and the open one stays.
        assertEquals("", shadowOf(activity).getNextStartedActivityForResult().intent.getStringExtra("resultString"));
        assertFalse(offline.isFinishing());
    }

    @Test
    public void lostLinkOpensNoConnectScreenAndPassesItsResultBack() {
        reader.dropLink();
        idle();
        ActivityController<BlueToothUnusalActivity> noConnect = Robolectric.buildActivity(BlueToothUnusalActivity.class,
                shadowOf(offline).getNextStartedActivityForResult().intent).setup();
        noConnect.get().findViewById(R.id.left_btn).performClick();
        // Hands the no-connection screen's result code back as the system would deliver it. The
        // offline screen then finishes with result code 1.
        shadowOf(offline).receiveResult(noConnect.getIntent(), shadowOf(noConnect.get()).getResultCode(), null);

        assertTrue(offline.isFinishing());
        assertEquals(1, shadowOf(offline).getResultCode());
    }
}
