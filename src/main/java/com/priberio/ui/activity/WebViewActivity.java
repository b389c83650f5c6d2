/*
 * Builds a title bar that shows only a back button and takes its title from the title extra. It
 * then loads the web_url extra into the help layout's WebView, with scripts enabled, and the back
 * button finishes the activity.
 */
package com.priberio.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valreza.jiazi.R;
import com.priberio.ui.activity.base.BaseTitleActivityConfig;
import com.priberio.ui.activity.base.TitleBarActivity;

/**
 * Shows the page of the "web_url" extra under the "title" extra.
 */
public class WebViewActivity extends TitleBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		BaseTitleActivityConfig config = new BaseTitleActivityConfig();
		config.setRightButtonIsShow(false);
		config.setLeftButtonIsShow(true);
		config.setTitleLable(intent.getStringExtra("title"));
		config.setLeftButtonBackground(R.drawable.btn_return);
		// The config is applied before addContentLayout adds the page layout. A missing title
		// extra passes null as the title.
		setTitleBarConfig(config);
		addContentLayout(R.layout.activity_help_view);

		WebView webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// 链接在当前WebView中打开
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(intent.getStringExtra("web_url"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// TitleBar区域
			case R.id.left_btn:
				finish();
				break;
			default:
				break;
		}
	}
}
