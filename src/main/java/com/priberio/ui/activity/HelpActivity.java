/*
 * Shows one of two web pages in a WebView under a title bar. The "type" int extra picks the usage
 * instructions (0 or absent) or the about page (any other value), and sets both the title and the
 * URL. onCreate keeps a fixed order: choose the page, build the title bar, add the layout, find
 * the WebView, then configure it and load the page. The WebView is paused in onStop and resumed in
 * onResume.
 */
package com.priberio.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valreza.jiazi.R;
import com.priberio.ui.activity.base.BaseTitleActivityConfig;
import com.priberio.ui.activity.base.TitleBarActivity;

/**
 * 用于显示使用说明和关于解码服务
 */
public class HelpActivity extends TitleBarActivity {

	private static Context context;
	private WebView webView;
	private final String helpUrl = "http://web.vendor.example/web/index.html#/help-web";
	private final String aboutUrl = "http://web.vendor.example/web/index.html#/about-web";
	private int pageType = 0;
	private String currentUrl = "http://web.vendor.example/web/index.html#/help-web";
	private String title = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = HelpActivity.this;
		// 获取当前的页面类型
		Intent intent = getIntent();
		// The extra defaults to 0, so a launch without it shows the instructions; for example,
		// type 1 or 2 shows the about page.
		pageType = intent.getIntExtra("type", 0);
		if (pageType == 0) {
			// 使用说明的界面
			title = getString(R.string.string_explain2);
			currentUrl = "http://web.vendor.example/web/index.html#/help-web";
		} else {
			// 关于解码服务
			title = getString(R.string.string_decode_about);
			currentUrl = "http://web.vendor.example/web/index.html#/about-web";
		}
		// The title must be set before initTitleBar() so the title bar shows it. The WebView lookup
		// must follow addContentLayout, because the WebView lives in that layout.
		initTitleBar();
		addContentLayout(R.layout.activity_help_view);
		initViews();
		setupWebView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// WebView.onResume and onPause exist only from API level 11, hence the version check.
		if (Build.VERSION.SDK_INT >= 11)
			webView.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (Build.VERSION.SDK_INT >= 11)
			webView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	};

	private void initTitleBar() {
		BaseTitleActivityConfig config = new BaseTitleActivityConfig();
		config.setRightButtonIsShow(false);
		config.setLeftButtonIsShow(true);
		config.setTitleLable(title);
		config.setLeftButtonBackground(R.drawable.btn_return);
		setTitleBarConfig(config);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// TitleBar区域
			case R.id.left_btn:
				finish();
				// Must follow finish() so the slide animation replaces the default exit
				// transition.
				overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
				break;
			default:
				break;
		}
	}

	private void initViews() {

		webView = (WebView) findViewById(R.id.webview);
	}

	private void setupWebView() {
		WebSettings setting = webView.getSettings();
		// JavaScript and DOM storage are enabled for the loaded page.
		setting.setJavaScriptEnabled(true);
		setting.setDomStorageEnabled(true);
		webView.setWebChromeClient(new WebChromeClient());
		// With a plain WebViewClient set, links the page follows load in this WebView instead of
		// being handed to another app.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(currentUrl);
	}


}
