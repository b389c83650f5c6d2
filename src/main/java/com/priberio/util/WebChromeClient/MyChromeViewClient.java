/*
 * Connects a WebView's file input to the system chooser. onShowFileChooser stores the page's
 * callback and starts the chooser with fileChooserRequestCode. The hosting activity must forward
 * its onActivityResult here, which answers the stored callback once and then clears it.
 */
package com.priberio.util.WebChromeClient;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Answers a page's file input: opens the system chooser and hands the chosen file back to the
 * page once the activity passes its result to onActivityResult.
 */
public class MyChromeViewClient extends WebChromeClient {

	/**
	 * Public so that the host activity can route matching results here; it must not clash with the
	 * host's other request codes.
	 */
	public static final int fileChooserRequestCode = 300;

	private final Activity activity;
	private ValueCallback<Uri[]> filePathCallback;

	public MyChromeViewClient(Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
			FileChooserParams fileChooserParams) {
		// 上一次的选择未完成时先结束它
		if (this.filePathCallback != null) {
			this.filePathCallback.onReceiveValue(null);
		}
		this.filePathCallback = filePathCallback;
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		// Offers openable content of any MIME type.
		intent.setType("*/*");
		activity.startActivityForResult(Intent.createChooser(intent, null), fileChooserRequestCode);
		// Returning true tells WebView that this client will answer the callback.
		return true;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != fileChooserRequestCode || filePathCallback == null) {
			return;
		}
		// A cancel, missing data or a result without a URI all answer null, which the page
		// receives as no file chosen.
		Uri uri = (resultCode == Activity.RESULT_OK && data != null) ? data.getData() : null;
		filePathCallback.onReceiveValue(uri == null ? null : new Uri[] { uri });
		// Cleared so that a second result with the same code is ignored.
		filePathCallback = null;
	}
}
