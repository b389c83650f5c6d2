/*
 * Exercises the two product web screens without a real page load. Each test opens a screen with a
 * Product extra and a page URL, then calls the WebView's client callbacks itself. Shared helpers
 * check the points toast, the delayed surprise button and how links to other sites leave the app.
 * Separate tests cover check mode, the page's script interface and the file chooser. Time moves
 * only when the main looper's clock is advanced.
 */
package com.priberio.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.priberio.common.PribeRioConfig;
import com.priberio.modules.pojo.Product;
import com.valreza.jiazi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ProductPageTest {

    private static final String pageUrl = "s.vendor.example/web/product.html?uid=42&code=6901234567892";

    /**
     * Builds a Product with a Normal result and the given scan_integral, then opens the screen
     * with that product, the page URL and the IS_SCAN_WRONG flag.
     */
    private <T extends Activity> T open(Class<T> page, String points, boolean scanWrong) {
        Product product = new Product();
        product.result = Product.ResultType.Normal.name();
        product.scan_integral = points;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), page).putExtra("web_url", pageUrl)
                .putExtra("ProductObject", product).putExtra("IS_SCAN_WRONG", scanWrong);
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    private static ShadowWebView web(Activity page) {
        return shadowOf((WebView) page.findViewById(R.id.webview));
    }

    /** The page that was asked for has finished loading. */
    private static void finishLoading(Activity page) {
        // Robolectric's WebView loads nothing, so the finish callback is called by hand with the
        // URL the screen last asked to load.
        web(page).getWebViewClient().onPageFinished(page.findViewById(R.id.webview), web(page).getLastLoadedUrl());
    }

    private static void idleFor(long millis) {
        // Runs every main-looper task that falls due within the given time and moves the clock
        // forward; a value of 0 runs only what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * After the page loads with points, they are shown, and the surprise button shows at 3.5 s and
     * opens the integral logs.
     */
    private static void assertSurpriseOpensIntegralLogs(Activity page) {
        finishLoading(page);
        idleFor(0);
        // The toast shows the Product's points, formatted into string_scan_integral.
        assertEquals(page.getString(R.string.string_scan_integral, "10"), ShadowToast.getTextOfLatestToast());
        View surprise = page.findViewById(R.id.imageview_surprise);
        // The button is still hidden 3400 ms after loading and shows 100 ms later, which pins its
        // appearance to 3.5 s rather than just some later time.
        idleFor(3400);
        assertEquals(View.GONE, surprise.getVisibility());
        idleFor(100);
        assertEquals(View.VISIBLE, surprise.getVisibility());

        surprise.performClick();
        idleFor(0);
        Intent logs = shadowOf(page).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), logs.getComponent().getClassName());
        assertEquals(page.getString(R.string.string_integral_logs), logs.getStringExtra("title"));
        // The logs page gets the same product page URL, scheme included.
        assertEquals("http://" + pageUrl, logs.getStringExtra("web_url"));
    }

    /** Pages of the product site stay under the page's script bridge; other sites open outside. */
    private static void assertOtherSitesOpenOutside(Activity page) {
        WebView view = page.findViewById(R.id.webview);
        // A return of false keeps a product-site page inside the WebView. A return of true for the
        // other site means the screen handled the link itself by starting an ACTION_VIEW intent
        // for it.
        assertFalse(web(page).getWebViewClient().shouldOverrideUrlLoading(view, "http://s.vendor.example/web/index.html"));
        assertTrue(web(page).getWebViewClient().shouldOverrideUrlLoading(view, "http://elsewhere.example/page.html"));
        Intent outside = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("http://elsewhere.example/page.html", outside.getDataString());
    }

    @Test
    public void bluetoothProductPageLoadsUrlWithSchemeAndShowsSurpriseForPoints() {
        BLScanResultsActivity page = open(BLScanResultsActivity.class, "10", false);
        assertEquals("http://" + pageUrl, web(page).getLastLoadedUrl());
        assertSurpriseOpensIntegralLogs(page);
        assertOtherSitesOpenOutside(page);

        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());
    }

    @Test
    public void bluetoothProductPageLeavesForCheckModeAndRestoresTheScanConfig() {
        // These are set to known values so the test can see that leaving check mode puts them
        // back.
        PribeRioConfig.scanMode = 5;
        PribeRioConfig.cameraMode = 7;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BLScanResultsActivity.class).putExtra("web_url", pageUrl)
                .putExtra("IS_SCAN_WRONG", true);
        ActivityController<BLScanResultsActivity> controller = Robolectric.buildActivity(BLScanResultsActivity.class, intent).setup();
        // A pause and resume cycle runs first, and the values must survive it as well as the exit.
        controller.pause().resume();
        BLScanResultsActivity page = controller.get();
        // With IS_SCAN_WRONG set, finishing on the site's index page brings up the check mode
        // banner.
        web(page).getWebViewClient().onPageFinished(page.findViewById(R.id.webview), "http://s.vendor.example/web/index.html");
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_go_to_check_mode).getVisibility());

        page.findViewById(R.id.btn_go_to_check_big).performClick();
        assertTrue(page.isFinishing());
        assertEquals(5, PribeRioConfig.scanMode);
        assertEquals(7, PribeRioConfig.cameraMode);
    }

    @Test
    public void noPointsShowNoSurprise() {
        // A scan_integral of -1 counts as no points, so the surprise button stays hidden even 4 s
        // after loading.
        BLScanResultsActivity page = open(BLScanResultsActivity.class, "-1", false);
        finishLoading(page);
        idleFor(4000);
        assertEquals(View.GONE, page.findViewById(R.id.imageview_surprise).getVisibility());
    }

    @Test
    public void pageScriptShowsAndHidesTheScanFrame() throws Exception {
        // Robolectric's MediaPlayer throws for a source that has no media info, so every source
        // gets an empty one and any player the screen prepares can find it.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        BLScanResultsActivity page = open(BLScanResultsActivity.class, "10", false);
        // The screen registers this interface on the WebView under the name native.
        BLScanResultsActivity.JavaScriptInterface script = (BLScanResultsActivity.JavaScriptInterface) web(page).getJavascriptInterface("native");
        View frame = page.findViewById(R.id.capture_containter);

        script.STApp_pushScanView("0");
        script.STApp_scanCodeHintAndMacthResult("请对准云码");
        // The looper runs before the checks, so any work the calls posted to the UI thread is done
        // by then.
        idleFor(0);
        assertEquals(View.VISIBLE, frame.getVisibility());
        assertEquals("请对准云码", ((android.widget.TextView) page.findViewById(R.id.tv_scan_result_info)).getText().toString());

        script.STApp_dismissScanView();
        idleFor(0);
        assertEquals(View.GONE, frame.getVisibility());
    }

    @Test
    public void scanResultsPageShowsSurpriseAndCheckModeButtons() {
        // This screen is opened with IS_SCAN_WRONG true, and the surprise and link rules hold just
        // as on the Bluetooth screen.
        ScanResultsActivity page = open(ScanResultsActivity.class, "10", true);
        assertEquals("http://" + pageUrl, web(page).getLastLoadedUrl());
        assertSurpriseOpensIntegralLogs(page);
        assertOtherSitesOpenOutside(page);

        ScanResultsActivity checking = open(ScanResultsActivity.class, "10", true);
        web(checking).getWebViewClient().onPageFinished(checking.findViewById(R.id.webview), "http://s.vendor.example/web/index.html");
        assertEquals(View.VISIBLE, checking.findViewById(R.id.rl_go_to_check_mode).getVisibility());
        // Closing the banner leaves a small check button, and that button also finishes the
        // screen.
        checking.findViewById(R.id.btn_go_check_close).performClick();
        assertEquals(View.VISIBLE, checking.findViewById(R.id.btn_go_check_small).getVisibility());
        checking.findViewById(R.id.btn_go_check_small).performClick();
        assertTrue(checking.isFinishing());
    }

    @Test
    public void fileChooserHandsTheChosenFileBackToThePage() {
        BLScanResultsActivity page = open(BLScanResultsActivity.class, "10", false);
        // A one-slot holder lets the lambda store the value the callback receives.
        final Uri[][] chosen = new Uri[1][];
        ValueCallback<Uri[]> callback = value -> chosen[0] = value;
        WebChromeClient chrome = web(page).getWebChromeClient();

        // The screen starts an ACTION_CHOOSER intent for a result and answers the callback only
        // when that result arrives.
        chrome.onShowFileChooser((WebView) page.findViewById(R.id.webview), callback, null);
        Intent chooser = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri file = Uri.parse("content://files/1");
        // RESULT_OK with a data Uri gives the page a one-element array holding that Uri.
        shadowOf(page).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(file));
        assertArrayEquals(new Uri[] { file }, chosen[0]);

        chrome.onShowFileChooser((WebView) page.findViewById(R.id.webview), callback, null);
        // A cancelled chooser still answers the callback, with null.
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertNull(chosen[0]);
    }
}
