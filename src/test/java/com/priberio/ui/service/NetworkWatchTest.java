/*
 * Covers the two network services: the start requests made as the app comes up, one round of
 * NetStateServeice's server check, and CoreServeice's receiver. The receiver reacts to
 * connectivity and login-conflict broadcasts. All of these update the static flags in IMConfig,
 * which the tests read directly.
 */
package com.priberio.ui.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.priberio.common.IMConfig;
import com.priberio.stubs.ProductServerStub;
import com.priberio.stubs.RobolectricHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class NetworkWatchTest {

    private Application app;

    @Before
    public void startCoreService() {
        app = RuntimeEnvironment.getApplication();
        // Creating CoreServeice here is what lets the broadcast test reach its receiver. The
        // started-service records come from the application itself.
        Robolectric.buildService(CoreServeice.class).create();
        // Every test starts with the network reported as available.
        RobolectricHost.setNetwork(true);
    }


    /** Runs one round of NetStateServeice's watch loop: its context ends the loop at the next round. */
    private void runOneCheck() throws InterruptedException {
        final NetStateServeice service = new NetStateServeice();
        // Gives the service a context that allows one call to getApplicationContext and throws on
        // the second, which ends the watch loop after a single round.
        ReflectionHelpers.callInstanceMethod(service, "attachBaseContext", ReflectionHelpers.ClassParameter.from(Context.class,
                new ContextWrapper(app) {
                    private int rounds = 0;

                    @Override
                    public Context getApplicationContext() {
                        if (++rounds > 1) {
                            throw new IllegalStateException("one round is enough");
                        }
                        return super.getApplicationContext();
                    }
                }));
        service.onCreate();
        // The round runs on its own thread, off the main looper, and join waits for it to end.
        Thread worker = new Thread(() -> service.onHandleIntent(null));
        // The thrown exception is the expected way out of the loop, so it is swallowed.
        worker.setUncaughtExceptionHandler((thread, e) -> { });
        worker.start();
        worker.join();
        // Runs anything the round posted to the main thread before the flags are checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void appStartsBothNetworkServices() {
        // The application requests CoreServeice first and NetStateServeice second.
        assertEquals(CoreServeice.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(NetStateServeice.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void serverCheckOverWifiKeepsIsOnlineInStep() throws Exception {
        ProductServerStub.start();
        // The flag is cleared first so that only the check can set it.
        IMConfig.isOnline = false;
        runOneCheck();
        assertTrue(IMConfig.isOnline);

        String address = IMConfig.serverAddress;
        // Port 1 on loopback refuses connections, so the check fails and clears isOnline. The
        // address is static and restored in the finally block.
        IMConfig.serverAddress = "127.0.0.1:1/app";
        try {
            runOneCheck();
            assertFalse(IMConfig.isOnline);
        } finally {
            IMConfig.serverAddress = address;
        }
    }

    @Test
    public void coreReceiverFollowsConnectivityAndLoginBroadcasts() {
        RobolectricHost.setNetwork(false);
        // On the connectivity broadcast, the receiver reads the network state set through
        // RobolectricHost.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(IMConfig.isOnline);

        RobolectricHost.setNetwork(true);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        IMConfig.isLoggedIn = true;
        // This action is treated as a login conflict, and it clears isLoggedIn.
        app.sendBroadcast(new Intent("sun_tech_action_request_request_conflict_user"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(IMConfig.isOnline);
        assertFalse(IMConfig.isLoggedIn);
    }
}
