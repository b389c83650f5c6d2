/*
 * Splash screen that shows the app's version name and hides the action bar and system bars. After
 * five seconds it opens BlueToothActivity and closes itself. The delay is a Handler message whose
 * what code is the resource id R.drawable.jiaozi_welcome. onDestroy removes that message, so the
 * start happens only if the splash is still alive when the timer fires.
 */
package com.priberio.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.valreza.jiazi.R;

public class WecomeActivity extends AppCompatActivity {

	private View fullscreenContent;
	private TextView copyrightText;
	private final int firstCode = 12;
	private final int secondCode = 13;
	private final int thirdCode = 14;

	/**
	 * Created on the thread that builds the activity, which is the main thread, so handleMessage
	 * runs on the UI thread. Messages with any other what value are ignored.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case R.drawable.jiaozi_welcome: {
				startBlueToothActivity();
				break;
			}
			default: {
				break;
			}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_wecome);
		fullscreenContent = findViewById(R.id.fullscreen_content);
		copyrightText = (TextView) findViewById(R.id.priberio_copyright_tv);
		// getVersionName can return null, which leaves the text view empty.
		copyrightText.setText(getVersionName(this));

		hideSystemUi();

		scheduleWelcomeTimeout();

	}

	private void scheduleWelcomeTimeout() {
		// The 5000 ms delay uses the same what code as the case in handleMessage and the
		// removeMessages call in onDestroy.
		handler.sendEmptyMessageDelayed(R.drawable.jiaozi_welcome, 5000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Leaving the splash early cancels the pending start of BlueToothActivity.
		handler.removeMessages(R.drawable.jiaozi_welcome);
	}

	@SuppressLint("InlinedApi")
	private void hideSystemUi() {
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.hide();
		}

		// Immersive sticky fullscreen: the status and navigation bars are hidden, and the layout
		// stays stable as if they were present.
		fullscreenContent.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LOW_PROFILE
				| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
	}

	/**
	 * finish() removes the splash from the back stack, so pressing back in BlueToothActivity does
	 * not return to it.
	 */
	final void startBlueToothActivity() {
		startActivity(new Intent(WecomeActivity.this, BlueToothActivity.class));
		finish();
	}

	/**
	 * 获取当前APP的版本号
	 */
	private String getVersionName(Context context) {
		// Returns null when the package lookup throws NameNotFoundException; in that case the
		// stack trace is only printed.
		String versionName = null;
		PackageManager packageManager = context.getPackageManager();
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

}
