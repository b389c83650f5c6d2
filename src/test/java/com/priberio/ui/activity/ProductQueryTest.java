/*
 * Sends scanned codes while online and checks what the main Bluetooth screen does with the product
 * server's reply. The reply arrives off the main thread, so each test polls until the wait dialog
 * closes before it looks at started activities. A known code opens the product page with the
 * server's data, while an unknown code or an unreachable server opens nothing.
 */
package com.priberio.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.priberio.common.HttpUrlConfig;
import com.priberio.modules.pojo.Product;

import com.priberio.stubs.RobolectricHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ProductQueryTest extends ReaderTestBase {

    @Before
    public void connectOnline() {
        // The network is turned on before the reader connects, so a scan takes the online path
        // rather than opening the offline screen.
        RobolectricHost.setNetwork(true);
        connectReader();
    }

    /** Waits for the product server's reply to reach the screen, as the wait dialog closes. */
    private void awaitReply() throws InterruptedException {
        // Polls at most 100 rounds of 50 ms, about 5 s in all. Each round runs the main looper so
        // a reply posted from the worker reaches the screen.
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog().isShowing(); i++) {
            Thread.sleep(50);
            idle();
        }
        // The test fails if the dialog is still up once the limit is reached.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void knownCodeOpensTheProductPage() throws Exception {
        reader.sendCode("6901234567892");
        idle();
        awaitReply();

        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(BLScanResultsActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://" + server.getAddress() + "/web/product.html?uid=42&code=6901234567892", page.getStringExtra("web_url"));
        Product product = (Product) page.getSerializableExtra("ProductObject");
        assertEquals("10", product.scan_integral);
        assertEquals("42", product.companyId);
    }

    @Test
    public void unknownCodeOpensNothing() throws Exception {
        reader.sendCode("1111111111111");
        idle();
        awaitReply();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void unreachableServerOpensNothing() throws Exception {
        String url = HttpUrlConfig.pluginScanUrl;
        // Port 1 on loopback normally refuses connections, so the query fails at once. The setting
        // is static, so the finally block restores it.
        HttpUrlConfig.pluginScanUrl = "http://127.0.0.1:1/app/plugins/scan";
        try {
            reader.sendCode("6901234567892");
            idle();
            awaitReply();
            assertNull(shadowOf(activity).getNextStartedActivity());
        } finally {
            HttpUrlConfig.pluginScanUrl = url;
        }
    }
}
