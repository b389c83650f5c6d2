/*
 * The start: runs the app in its host, Robolectric, the way a user would, with the reader and
 * product server stand-ins. No test; the test run leaves it out. Run it as the README says:
 *   mvn -q test -Dtest=AppStart [-Dcode=<code>] [-Doffline=true]
 * Each screen it passes through is printed with the texts it shows, and pictured under
 * target/screens/.
 */
package com.priberio.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.priberio.modules.pojo.Product;
import com.valreza.jiazi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    private final File screens = new File("target/screens");
    private int screenCount = 0;

    @Test
    public void run() throws Exception {
        String code = System.getProperty("code", "6901234567892");
        boolean offline = Boolean.getBoolean("offline");
        ProductServerStub server = ProductServerStub.start();
        System.out.println("product server stand-in at " + server.getAddress());
        Application app = RuntimeEnvironment.getApplication();
        RobolectricHost.setNetwork(!offline);
        BluetoothAdapter.getDefaultAdapter().disable();
        RobolectricHost.bindBluetoothLeService();
        QccReaderStub reader = new QccReaderStub("QCC-Reader", "00:11:22:33:44:55");

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = open(launch);
        idleFor(5000);
        Activity bluetooth = open(shadowOf(splash).getNextStartedActivity());

        // Bluetooth on: the switch asks the system, which turns the adapter on and says yes.
        bluetooth.findViewById(R.id.cb_switch_of_blue_tooth).performClick();
        Intent enable = shadowOf(bluetooth).getNextStartedActivityForResult().intent;
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(bluetooth).receiveResult(enable, Activity.RESULT_OK, null);
        reader.advertise(-50);
        show(bluetooth, "reader list");

        ((ListView) bluetooth.findViewById(R.id.lv_service_list)).performItemClick(null, 0, 0);
        idleFor(0);
        reader.sendVoltage(3900);
        idleFor(0);
        show(bluetooth, "paired reader");

        shadowOf(bluetooth).clearNextStartedActivities();
        reader.sendCode(code);
        idleFor(0);
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            idleFor(0);
            next = offline ? shadowOf(bluetooth).getNextStartedActivityForResult().intent : shadowOf(bluetooth).getNextStartedActivity();
        }
        if (next == null) {
            System.out.println("the product server's reply opened no page");
            return;
        }
        Activity page = open(next);
        if (offline) {
            return;
        }
        Product product = (Product) next.getSerializableExtra("ProductObject");
        System.out.println("  points: " + product.scan_integral);
        WebView webView = page.findViewById(R.id.webview);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
        idleFor(3500);
        View surprise = page.findViewById(R.id.imageview_surprise);
        show(page, "product page loaded");
        if (surprise.getVisibility() == View.VISIBLE) {
            surprise.performClick();
            idleFor(0);
            open(shadowOf(page).getNextStartedActivity());
        }
    }


    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Starts the screen that the intent names, as Android would, and shows it. */
    @SuppressWarnings("unchecked")
    private Activity open(Intent intent) throws Exception {
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        idleFor(0);
        show(activity, "opened");
        return activity;
    }

    /** Prints the screen's class and the texts it shows, and saves a picture of it. */
    private void show(Activity activity, String moment) throws IOException {
        idleFor(100);
        System.out.println("screen " + activity.getClass().getSimpleName() + " (" + moment + ")");
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        screens.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File picture = new File(screens, String.format("%02d-%s.png", ++screenCount, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  picture: " + picture.getPath());
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof WebView) {
            System.out.println("  page: " + ((WebView) view).getUrl());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
