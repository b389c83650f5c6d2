/*
 * Shows a screen whose single button opens an app download page. If some activity can handle a
 * view intent for an http link, the page opens there; otherwise it opens in WebViewActivity, with
 * the address passed as "web_url". The title bar's back button finishes the screen.
 */
package com.priberio.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.valreza.jiazi.R;
import com.priberio.core.http.HttpDataAsynHelper;
import com.priberio.ui.activity.base.BaseTitleActivityConfig;
import com.priberio.ui.activity.base.TitleBarActivity;

public class DownloadAppActivity extends TitleBarActivity {

	/** 上下文 */
	private static Context context;
	private Button updateButton;
	/**
	 * 回调接口
	 */
	HttpDataAsynHelper.Callback callback = new HttpDataAsynHelper.Callback() {
		@Override
		public void onSuccess(Bundle bundle) {
		}

		@Override
		public void onFailure(Exception ex) {
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = DownloadAppActivity.this;
		initTitleBar();
		addContentLayout(R.layout.activity_download_app_view);
		initViews();
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	};

	private void initTitleBar() {
		BaseTitleActivityConfig config = new BaseTitleActivityConfig();
		config.setRightButtonIsShow(false);
		config.setLeftButtonIsShow(true);
		config.setTitleLable(getString(R.string.string_download_app_client));
		config.setLeftButtonBackground(R.drawable.btn_return);
		setTitleBarConfig(config);
	}
	
	private void initViews() {
		updateButton = (Button) findViewById(R.id.btn_update_app);
		// The activity itself is the listener; its onClick handles this button and the title bar's
		// left_btn.
		updateButton.setOnClickListener(DownloadAppActivity.this);
	}


	private void initData() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// TitleBar区域
			case R.id.left_btn:
				finish();
				break;
			case R.id.btn_update_app:
				// 跳转到软件下载界面
				openDownloadPage();
				break;
			default:
				break;
		}
	}

	/**
	 * 打开下载APP的界面
	 */
	private void openDownloadPage() {
		// The result chooses between an external app and the in-app WebViewActivity.
		boolean hasValidBrowser = hasBrowserApp();
		if (hasValidBrowser) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			Uri content_url = Uri.parse("http://s.vendor.example/app/down.html");
			intent.setData(content_url);
			// Limits the match to activities that declare themselves browsable.
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
			startActivity(intent);
		} else {
			Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtra("web_url", "http://s.vendor.example/app/down.html");
			startActivity(intent);
		}
	}

	/**
	 * 判断当前的系统是否有默认的浏览器
	 */
	private boolean hasBrowserApp() {
		// This URI is only a probe for the query and is never opened.
		Uri uri = Uri.parse("http:www.baidu.com");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		// MATCH_DEFAULT_ONLY counts only activities that accept the default category; any count
		// above zero counts as a browser.
		return getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
	}
}
