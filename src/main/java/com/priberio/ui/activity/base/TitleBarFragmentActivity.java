/*
 * Builds the same shared title bar frame as TitleBarActivity, but on top of BaseFragmentActivity,
 * so fragment-based screens get the same top bar, buttons and content area. onCreate sets the
 * common layout, wires the back button, adjusts the status bar on API 19 and later, looks up the
 * views including title_bar_view, then registers a receiver and loads the push-up animations.
 * onDestroy unregisters that receiver after the base class has run, ignoring any exception that
 * unregistering throws.
 */
package com.priberio.ui.activity.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valreza.jiazi.R;
import com.priberio.util.StatusBarCompat;

/**
 * 通用标题栏Activity基类
 * 
 */
public class TitleBarFragmentActivity extends BaseFragmentActivity implements View.OnClickListener {



	/**
	 * 标题栏布局
	 */
	protected LinearLayout titleBarView;

	/**
	 * 主布局
	 */
	protected LinearLayout mainView;


	/**
	 * 顶部布局
	 */
	protected RelativeLayout topView;
	
	/**
	 * 内容布局
	 */
	protected RelativeLayout contentView;

	/**
	 * 自定义标题栏View
	 */
	protected View customTitleView = null;

	/**
	 * 标题view
	 */
	protected TextView titleText;

	/**
	 * 左按钮
	 */
	protected Button leftButton;

	
	/**
	 * 右按钮
	 */

	protected Button rightButton;
	
	
	/**
	 * 右2按钮
	 */

	protected Button rightButton2;

	/**
	 * base界面配置
	 */
	private BaseTitleActivityConfig titleBarConfig = null;

	/**
	 * 向上进入动画
	 */
	private Animation pushUpInAnimation = null;
	/**
	 * 向上退出动画
	 */
	private Animation pushUpOutAnimation = null;


	/**
	 * 网络连接错误
	 */
	private FrameLayout networkErrorView;

	/**
	 * 网络监听
	 */
	private BroadcastReceiver networkReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			intent.getAction();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// This must come before initBackButton and initViews, which find their views in this
		// layout.
		setContentView(R.layout.base_title_view);

		initBackButton(findViewById(R.id.common_back));
		//4.4上添加沉浸式状态栏
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// As in onCreate of TitleBarActivity, the status bar is adjusted only on API 19 and later.
			StatusBarCompat.compat(this);
		}

		initViews();

		initReceiverAndAnimations();
		
	}

	@Override
	protected void onDestroy() {
		// Here the base class is destroyed first, and the receiver is unregistered afterwards.
		super.onDestroy();
		// unregisterReceiver throws when the receiver is not registered; catching every exception
		// lets destruction finish anyway.
		try {
			this.unregisterReceiver(networkReceiver);
		} catch (Exception e) {
		}
	}

	/**
	 * 初始化方法
	 */
	private void initViews() {

		mainView = (LinearLayout) findViewById(R.id.main_view);

		titleBarView = (LinearLayout) findViewById(R.id.title_bar_view);

		topView = (RelativeLayout) findViewById(R.id.top_view);
		
		contentView = (RelativeLayout) findViewById(R.id.content_view);
		
		leftButton = (Button) findViewById(R.id.left_btn);
		
		rightButton = (Button) findViewById(R.id.right_btn);
		
		titleText = (TextView) findViewById(R.id.title_tv);
		
		rightButton2 = (Button) findViewById(R.id.right_2_btn);

		networkErrorView = (FrameLayout) findViewById(R.id.network_error_view);

		networkErrorView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 直接跳转到设置界面
				if (android.os.Build.VERSION.SDK_INT > 10) {
					// API 11 and later open the general settings screen, and API 10 and earlier
					// open the wireless settings screen.
					startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
				} else {
					startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
				}
			}
		});

		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) topView.getLayoutParams(); // 取顶部布局当前的布局参数

		int statusBarHeight = getStatusBarHeight(getBaseContext());
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// On API 19 and later the bar is made taller by the status bar height, so a 144 px bar
			// and a 72 px status bar give 216 px; this assumes the layout gives the bar a fixed
			// pixel height.
			linearParams.height += statusBarHeight;
		}

		// Setting the params again makes the view lay itself out with the new height.
		topView.setLayoutParams(linearParams); // 使设置好的布局参数应用到顶部布局
	}

	/**
	 * 注册网络监听
	 */
	private void initReceiverAndAnimations() {
		// 注册网络监听
		IntentFilter filter = new IntentFilter();
		// Registered here so that onDestroy has a registration to undo.
		TitleBarFragmentActivity.this.registerReceiver(networkReceiver, filter);

		// Both animations are loaded once when the activity is created and kept in fields.
		pushUpInAnimation = AnimationUtils.loadAnimation(this, R.anim.push_up_in);
		pushUpOutAnimation = AnimationUtils.loadAnimation(this, R.anim.push_up_out);
	}

	/**
	 * 点击事件处理
	 */
	@Override
	public void onClick(View v) {
	}
}
