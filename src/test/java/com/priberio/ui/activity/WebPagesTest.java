/*
 * Opens the simpler screens one at a time from a hand-built intent and checks what they show and
 * where their buttons lead. The screens covered are the help and about pages, WebViewActivity, the
 * QR result screen, the download screen and the about details. Web screens are checked by the URL
 * their WebView was last asked to load, because Robolectric loads nothing.
 */
package com.priberio.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ComponentName;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.TextView;

import com.priberio.common.PribeRioConfig;
import com.valreza.jiazi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    private <T extends Activity> T open(Class<T> screen, Intent extras) {
        // setClass fills in the component on the given intent, so callers pass only extras.
        return Robolectric.buildActivity(screen, extras.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String loadedUrl(Activity screen) {
        return shadowOf((WebView) screen.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    @Test
    public void helpAndAboutPagesShowTheirTitleAndUrl() {
        // Type 0 selects the help page and type 1 the about page. Each has its own title string
        // and its own fragment of the same index page.
        HelpActivity help = open(HelpActivity.class, new Intent().putExtra("type", 0));
        assertEquals(help.getString(R.string.string_explain2), text(help, R.id.title_tv));
        assertEquals("http://web.vendor.example/web/index.html#/help-web", loadedUrl(help));

        HelpActivity about = open(HelpActivity.class, new Intent().putExtra("type", 1));
        assertEquals(about.getString(R.string.string_decode_about), text(about, R.id.title_tv));
        assertEquals("http://web.vendor.example/web/index.html#/about-web", loadedUrl(about));
    }

    @Test
    public void webViewScreenShowsUrlUnderTitleAndBackCloses() {
        WebViewActivity page = open(WebViewActivity.class, new Intent().putExtra("web_url", "http://s.vendor.example/logs").putExtra("title", "积分记录"));
        assertEquals("积分记录", text(page, R.id.title_tv));
        assertEquals("http://s.vendor.example/logs", loadedUrl(page));
        page.findViewById(R.id.left_btn).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void qrcodeResultShowsResultAndItsButtonCloses() {
        QrcodeScanResultActivity withResult = open(QrcodeScanResultActivity.class, new Intent().putExtra("result", "6901234567892"));
        assertEquals("6901234567892", text(withResult, R.id.result));
        withResult.findViewById(R.id.button1).performClick();
        assertTrue(withResult.isFinishing());

        QrcodeScanResultActivity without = open(QrcodeScanResultActivity.class, new Intent());
        // Without a result extra, the result text is an empty string.
        assertEquals("", text(without, R.id.result));
        // The back key finishes the screen just as the button does.
        without.onBackPressed();
        assertTrue(without.isFinishing());
    }

    @Test
    public void downloadOpensBrowserWhenThereIsOneElseWebViewScreen() {
        // No activity handles an http ACTION_VIEW yet, so the screen falls back to WebViewActivity
        // with the download URL.
        DownloadAppActivity noBrowser = open(DownloadAppActivity.class, new Intent());
        noBrowser.findViewById(R.id.btn_update_app).performClick();
        Intent inApp = shadowOf(noBrowser).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), inApp.getComponent().getClassName());
        assertEquals("http://s.vendor.example/app/down.html", inApp.getStringExtra("web_url"));

        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Main");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        // Implicit activity starts match only filters that carry CATEGORY_DEFAULT, so the added
        // browser needs it to be found.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(browser, filter);
        // A new screen is opened once the browser exists, and it now starts ACTION_VIEW for the
        // same URL instead.
        DownloadAppActivity withBrowser = open(DownloadAppActivity.class, new Intent());
        withBrowser.findViewById(R.id.btn_update_app).performClick();
        Intent view = shadowOf(withBrowser).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("http://s.vendor.example/app/down.html"), view.getData());
    }

    @Test
    public void aboutDetailsShowUidAndAccount() {
        // These static config values are formatted by the screen into its version line.
        PribeRioConfig.uid = "42";
        PribeRioConfig.account = "tester";
        AboutDetailsActivity about = open(AboutDetailsActivity.class, new Intent());
        assertEquals(about.getString(R.string.string_version_name, "42", "tester"), text(about, R.id.version_code_txt));
        // Besides the exact text, this checks that the uid comes before the account.
        assertTrue(text(about, R.id.version_code_txt).contains("42") && text(about, R.id.version_code_txt).indexOf("42") < text(about, R.id.version_code_txt).indexOf("tester"));
    }
}
