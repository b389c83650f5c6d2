/*
 * Hosts a web page, loaded from the "web_url" extra, that drives a native scan overlay with an
 * animated scan line, a completion sound and light state. The page calls the STApp_* methods of
 * the bridge exposed as "native". Those calls arrive off the main thread, so each one posts its
 * view changes to the UI thread; native code answers the page through javascript: URLs. Clicks,
 * delayed prompts and point toasts all pass through uiHandler message codes. onCreate must bind
 * the views before onResume uses them. Each resume re-reads the extras, reloads the page and
 * forces the global scan and camera modes, which exitActivity restores before finishing.
 */
package com.priberio.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valreza.jiazi.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.priberio.common.PribeRioConfig;
import com.priberio.modules.pojo.Product;
import com.priberio.ui.activity.base.BaseTitleActivityConfig;
import com.priberio.ui.activity.base.TitleBarActivity;
import com.priberio.util.AndroidBug5497Workaround;
import com.priberio.util.LanguageUtil;
import com.priberio.util.MyToastUtil;
import com.priberio.util.WebChromeClient.MyChromeViewClient;
import com.priberio.util.WebChromeClient.WebChromeClientAboveFive;
import com.priberio.util.log.Mylog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class BLScanResultsActivity extends TitleBarActivity {
	/**
	 * Package-visible so that MatchIdentifyCodeTask can log under the same tag.
	 */
	final String logTag = BLScanResultsActivity.class.getSimpleName();
	/**
	 * Set only when the ringer is in normal mode and cleared when the player is released; it gates
	 * creation of completionPlayer.
	 */
	private boolean soundOn;
	private ProgressBar webProgressBar;
	private String cachedText = null;
	Product currentProduct = null;
	private String productId = null;

	private PopupWindow waitingPopup, integralPopup;
	private DisplayImageOptions imageOptions;
	private ImageLoadingListener imageLoadingListener = new AnimateFirstDisplayListener();
	private Boolean jsScanCancelled = false, integralShown = false, scanCompleted = false, inCheckMode = false,
			flashOn = false;
	private BaseTitleActivityConfig titleConfig = new BaseTitleActivityConfig();
	/**
	 * Comes from the "ProductObject" extra; its scan_integral decides, when a page finishes
	 * loading, whether points are reported and whether the surprise button shows.
	 */
	Product product = null;
	String webUrl = null;
	private int cameraType = 0;
	private boolean scanPaused;
	private MyDefaultChromWebViewClient chromeClient = null;
	private MyWebChromeClientAboveFive chromeClientAboveFive = null;
	/**
	 * Makes handleScanResult run at most once, on the first finished load that carries a
	 * scan_integral.
	 */
	boolean integralRequested = false;

	// 消息列表
	private final int msgReserved = 203;
	/**
	 * Both codes show the same points toast; a message sent without an object shows 0.
	 */
	private final int msgNoPoints = 204;
	private final int msgPointsResult = 205;
	// 撞正扫码的id
	ArrayList<Integer> matchedCodeIds = new ArrayList<Integer>();
	// 上个产品对象
	private Product lastProduct = null;
	RelativeLayout captureContainer;

	ImageView scanLineImage;
	TextView scanResultInfo;

	WebView webView;
	TranslateAnimation scanLineAnimation;

	RelativeLayout captureCropLayout;
	ImageView defaultBackground;
	private Button cancelMatchingButton;
	private ImageView wrapCaptureImage, closeTwiceScanButton;
	private RelativeLayout goToCheckModeLayout;
	private ImageView goCheckCloseButton, goCheckBigButton, goCheckSmallButton;

	Button surpriseButton;
	/**
	 * Milliseconds for one sweep of the scan line; with REVERSE repeat the line goes down and back
	 * in 3000 ms.
	 */
	private final int scanLineDuration = 1500;
	private RelativeLayout codeInfoLayout;
	Animation loadingAnimation = null;
	boolean scanInProgress = false;
	boolean lightOn = false;
	boolean isScanWrong = false;
	boolean firstPageLoad = true;

	private ArrayList<String> pendingCodes = new ArrayList<String>();

	/**
	 * Registered under the name "native", so page script reaches these methods as native.STApp_*.
	 */
	JavaScriptInterface jsInterface = new JavaScriptInterface();

	private SurfaceHolder surfaceHolder = null;

	/**
	 * Puts the window back to full opacity when a popup closes; its activity field must be
	 * assigned before the popup is dismissed.
	 */
	class poponDismissListener implements android.widget.PopupWindow.OnDismissListener {
		BLScanResultsActivity activity;

		@Override
		public void onDismiss() {
			activity.setWindowAlpha(1.0f);
		}
	}

	// 初始化相关参数
	private void readIntentExtras() {
		// Runs on every resume through loadScanUrl, so extras stored by onNewIntent take effect on
		// the next resume. Missing flags default to false and the camera type to 0, and a missing
		// product leaves the previous one in place.
		Intent intent = getIntent();
		lightOn = intent.getBooleanExtra("IS_OPEN_LIGHT", false);
		isScanWrong = intent.getBooleanExtra("IS_SCAN_WRONG", false);
		cameraType = intent.getIntExtra("CameraType", 0);
		if (getIntent().getSerializableExtra("ProductObject") != null) {
			product = (Product) getIntent().getSerializableExtra("ProductObject");
			if (product != null) {
				productId = product.id;
				currentProduct = product;
			}
		}
	}

	/**
	 * Shows only the left return button; its click reaches onClick as R.id.left_btn.
	 */
	private void setupTitleBar() {
		titleConfig.setTitleLable(getString(R.string.string_blue_tooth));
		titleConfig.setLeftButtonBackground(R.drawable.btn_return);
		titleConfig.setLeftButtonIsShow(true);
		titleConfig.setRightButtonIsShow(false);
		titleConfig.setRight2ButtonIsShow(false);
		titleConfig.setTitleBarIsShow(true);
		setTitleBarConfig(titleConfig);
	}

	private void bindViews() {
		webView = (WebView) findViewById(R.id.webview);
		webProgressBar = (ProgressBar) findViewById(R.id.webview_progressbar);
		codeInfoLayout = (RelativeLayout) findViewById(R.id.rl_show_code_info);
		surpriseButton = (Button) findViewById(R.id.imageview_surprise);
		cancelMatchingButton = (Button) findViewById(R.id.btn_cancel_matching_check);
		closeTwiceScanButton = (ImageView) findViewById(R.id.btn_close_twice_scan);
		captureContainer = (RelativeLayout) findViewById(R.id.capture_containter);
		wrapCaptureImage = (ImageView) findViewById(R.id.wrap_capture_iv);
		scanLineImage = (ImageView) findViewById(R.id.capture_scan_line);
		scanResultInfo = (TextView) findViewById(R.id.tv_scan_result_info);
		captureCropLayout = (RelativeLayout) findViewById(R.id.capture_crop_layout);
		defaultBackground = (ImageView) findViewById(R.id.default_background_rl);

		goToCheckModeLayout = (RelativeLayout) findViewById(R.id.rl_go_to_check_mode);
		goCheckCloseButton = (ImageView) findViewById(R.id.btn_go_check_close);
		goCheckBigButton = (ImageView) findViewById(R.id.btn_go_to_check_big);
		goCheckSmallButton = (ImageView) findViewById(R.id.btn_go_check_small);

		// All of these clicks go to this activity's onClick.
		cancelMatchingButton.setOnClickListener(this);
		closeTwiceScanButton.setOnClickListener(this);
		surpriseButton.setOnClickListener(this);
		goCheckCloseButton.setOnClickListener(this);
		goCheckBigButton.setOnClickListener(this);
		goCheckSmallButton.setOnClickListener(this);
		setupWebChromeClient();
		// Loading and failed images share the default product icon. Images are cached in memory
		// and on disk, and a corner radius of 0 leaves the corners square.
		imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.product_defut_icon)
				.showImageForEmptyUri(R.drawable.pictures_no).showImageOnFail(R.drawable.product_defut_icon)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).displayer(new RoundedBitmapDisplayer(0))
				.build();

	}

	private void setupWebChromeClient() {
		// Kept in a field because onActivityResult forwards results to this client.
		chromeClient = new MyDefaultChromWebViewClient(this);
		webView.setWebChromeClient(chromeClient);
	}

	/**
	 * Its activity field must be set before any progress callback, because it reaches the progress
	 * bar through that field.
	 */
	private class MyWebChromeClientAboveFive extends WebChromeClientAboveFive {
		BLScanResultsActivity activity;

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			if (newProgress == 100) {
				activity.webProgressBar.setVisibility(View.GONE);
			} else {
				if (activity.webProgressBar.getVisibility() == View.GONE) {
					activity.webProgressBar.setVisibility(View.VISIBLE);
				}
				activity.webProgressBar.setProgress(newProgress);
			}
			super.onProgressChanged(view, newProgress);
		}
	}

	private class MyDefaultChromWebViewClient extends MyChromeViewClient {
		public MyDefaultChromWebViewClient(Activity activity) {
			super(activity);
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// 100 hides the bar. Any lower value shows the bar again if it was hidden, so a later
			// page load brings the bar back.
			if (newProgress == 100) {
				webProgressBar.setVisibility(View.GONE);
			} else {
				if (webProgressBar.getVisibility() == View.GONE) {
					webProgressBar.setVisibility(View.VISIBLE);
				}
				webProgressBar.setProgress(newProgress);
			}
			super.onProgressChanged(view, newProgress);
		}
	}

	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
		/**
		 * Static and synchronized, so all instances share one record and each URI fades in (500
		 * ms) only on its first display in the process.
		 */
		static final List<String> loadedUris = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !loadedUris.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					loadedUris.add(imageUri);
				}
			}
		}
	}

	@Override
	public void onClick(View view) {
		// Both cancel buttons only hide the overlay, and both check-mode buttons leave the
		// activity. The surprise click goes through uiHandler, whose handler starts
		// WebViewActivity.
		switch (view.getId()) {
		case R.id.left_btn:
			exitActivity();
			break;
		case R.id.btn_cancel_matching_check:
		case R.id.btn_close_twice_scan:
			hideCaptureView();
			break;
		case R.id.btn_go_check_close:
			showSmallCheckButton();
			break;
		case R.id.btn_go_to_check_big:
		case R.id.btn_go_check_small:
			hideCheckModeViews();
			exitActivity();
			break;
		case R.id.imageview_surprise:
			uiHandler.sendEmptyMessage(R.id.imageview_surprise);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stays true for the life of the activity and is reset in onDestroy.
		PribeRioConfig.isSoundEnabled = true;
		setupTitleBar();
		addContentLayout(R.layout.scan_code_result_view);
		bindViews();
		AndroidBug5497Workaround.assistActivity(this);

		defaultBackground.setVisibility(View.GONE);
		initViews();
		Intent intent = getIntent();
		// loadScanUrl dereferences webUrl, so the activity must be started with this extra.
		if (intent.getStringExtra("web_url") != null) {
			webUrl = intent.getStringExtra("web_url").trim();
		}
	}

	private void initViews() {
		startScanLineAnimation();
		setupWebView();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The page reloads on every resume, for example when returning from the surprise page, and
		// the overrides are reapplied.
		loadScanUrl();
		// WebView.onResume and onPause exist only from API 11.
		if (Build.VERSION.SDK_INT >= 11) {
			webView.onResume();
		}
		dismissWaitDialog();
		refreshLayout();
	}

	private void refreshLayout() {
		adjustSurpriseButtonMargin();
		updateSurpriseBackground();
	}

	private int oldScanMode;
	private int oldCameraMode;
	private boolean scanConfigSaved = false;

	private void saveAndSetScanConfig() {
		// The modes are saved only the first time, so later resumes do not overwrite them with the
		// forced values. Example: scanMode 3 is saved and set to 1; the next resume keeps 3;
		// exitActivity restores 3.
		if (!scanConfigSaved) {
			oldScanMode = PribeRioConfig.scanMode;
			oldCameraMode = PribeRioConfig.cameraMode;
			scanConfigSaved = true;
		}
		PribeRioConfig.scanMode = 1;
		PribeRioConfig.cameraMode = 0;
	}

	/**
	 * Relies on saveAndSetScanConfig having run first; otherwise both modes become 0.
	 */
	private void restoreScanConfig() {

		PribeRioConfig.scanMode = oldScanMode;
		PribeRioConfig.cameraMode = oldCameraMode;
	}

	/**
	 * 根据屏幕高度适配惊喜按钮的位置
	 */

	private void adjustSurpriseButtonMargin() {
		int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		// Integer division happens before doubling: a height of 1920 gives 1280, and a height of
		// 1000 gives 333*2 = 666.
		int topPadding = (screenHeight/3) *2;
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) surpriseButton.getLayoutParams();
		params.setMargins(params.leftMargin, topPadding, params.rightMargin, 0);
		surpriseButton.setLayoutParams(params);
	}

	/**
	 * 根据语言来识别惊喜按钮的背景
	 */
	private void updateSurpriseBackground() {
		// Only an exact "en" picks the English image; every other language gets the Chinese one.
		if (LanguageUtil.getSystemLanguage(this).equals("en")) {
			surpriseButton.setBackgroundResource(R.drawable.btn_image_surprise_en);
		} else {
			surpriseButton.setBackgroundResource(R.drawable.btn_image_surprise_zh);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (Build.VERSION.SDK_INT >= 11) {
			webView.onPause();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		try {
			// Hides the overlay, frees the sound and tells the page the scan view is gone, so a
			// later resume starts from a closed overlay.
			if (captureContainer != null) {
				captureContainer.setVisibility(View.GONE);
				releaseCompletionPlayer();
				scanInProgress = false;
			}
			scanInProgress = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
		setScanViewDisplayed(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		PribeRioConfig.isSoundEnabled = false;
		// Also stops the player, which onStop may already have released; the null check covers
		// that case.
		if (completionPlayer != null) {
			completionPlayer.stop();
			completionPlayer.release();
			completionPlayer = null;
		}
		defaultBackground.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * Also called from MatchIdentifyCodeTask once a code is matched. It keeps the page's view of
	 * the overlay in step through setScanViewDisplayed.
	 */
	final void hideCaptureView() {
		captureContainer.setVisibility(View.GONE);
		setScanViewDisplayed(false);
		setLightState(false);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back leaves through exitActivity so the global scan modes are restored before finishing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitActivity();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Collapses to the small button after 10 s unless showSmallCheckButton cancels the pending
	 * message first.
	 */
	final void showCheckModeViews() {
		goToCheckModeLayout.setVisibility(View.VISIBLE);
		uiHandler.sendEmptyMessageDelayed(R.id.rl_go_to_check_mode, 10000);
	}

	final void hideCheckModeViews() {
		goToCheckModeLayout.setVisibility(View.GONE);
		goCheckSmallButton.setVisibility(View.GONE);
	}

	final void showSmallCheckButton() {
		goToCheckModeLayout.setVisibility(View.GONE);
		goCheckSmallButton.setVisibility(View.VISIBLE);
		uiHandler.removeMessages(R.id.rl_go_to_check_mode);
	}

	private void setupWebView() {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		// No cache, so each resume reload fetches fresh content.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		settings.setLoadWithOverviewMode(true);
		webView.setHorizontalScrollBarEnabled(false);// 水平不显示滚动条
		webView.setVerticalScrollBarEnabled(false);// 垂直不显示滚动条
		webView.addJavascriptInterface(jsInterface, "native");
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// On the first finished load, a non-null scan_integral is reported once. On later
				// loads it only sets the surprise button: visible unless the value is empty or
				// "-1".
				if (!integralRequested) {
					if (product != null) {
						if (product.scan_integral != null) {
							handleScanResult(product.scan_integral); // for 首次启动产品展示去拿积分
							integralRequested = true;
						}
					}
				} else {
					if (product.scan_integral != null && !product.scan_integral.equals("")
							&& !product.scan_integral.equals("-1")) {
						surpriseButton.setVisibility(View.VISIBLE);
					} else {
						surpriseButton.setVisibility(View.GONE);
					}
				}
				// For a wrongly scanned code, the check-mode prompt shows only on the first load
				// of a URL containing "web/index.html"; any other URL hides it.
				if (isScanWrong) {
					if (url.contains("web/index.html")) {
						if (firstPageLoad) {
							showCheckModeViews();
							firstPageLoad = false;
						}
					} else {
						hideCheckModeViews();
					}
				}
				super.onPageFinished(view, url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Links ending in .apk, or on a host other than webUrl's, open through an external
				// ACTION_VIEW intent. Example: with webUrl on host a, a link to host b leaves the
				// app, while one on host a loads here.
				if (url.endsWith(".apk") || !TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(webUrl).getHost())) {
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
					return true;
				}
				webView.loadUrl(url);
				return false;
			}
		});
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the new intent so that readIntentExtras sees its extras on the next onResume.
		setIntent(intent);
		if (intent.getStringExtra("web_url") != null) {
			webUrl = intent.getStringExtra("web_url").trim();
		}
	}

	public class JavaScriptInterface {
		/**
		 * 添加扫码参数
		 * 
		 * @param scanType
		 */
		@JavascriptInterface
		public void STApp_pushScanView(String scanType) {
			// "0" selects camera mode 0 and any other value selects 1; scanType must not be null.
			if(scanType.equals("0")) {
				PribeRioConfig.cameraMode = 0;
			}else {
				PribeRioConfig.cameraMode = 1;
			}
			
			// Bridge calls arrive on a background thread, so the view work is posted to the UI
			// thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					captureContainer.setVisibility(View.VISIBLE); // 扫码框
					defaultBackground.setVisibility(View.GONE); // 默认背景图
					prepareCompletionSound(); // 扫码结束的音效
					if (captureContainer != null)
						captureContainer.setVisibility(View.VISIBLE);
					defaultBackground.setVisibility(View.GONE);
					scanInProgress = true; // 开启扫码状态
					matchedCodeIds.clear(); // 匹码ID清空
					if (!scanInProgress) { // 扫码线动画
						if (captureContainer != null)
							captureContainer.setVisibility(View.VISIBLE);
						startScanLineAnimation();
						scanInProgress = true;
						defaultBackground.setVisibility(View.GONE);
					}
					// The light state is applied 300 ms later through the rl_light_press message.
					uiHandler.sendEmptyMessageDelayed(R.id.rl_light_press, 300);
				}
			});
		}

		/**
		 * 去除扫码
		 */
		@JavascriptInterface
		public void STApp_dismissScanView() {
			Mylog.error(logTag, "JavaScriptInterface STApp_dismissScanView 取消显示扫码框");
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					setLightState(false);
					captureContainer.setVisibility(View.GONE);
					defaultBackground.setVisibility(View.GONE);
				}
			});
		}

		/**
		 * 扫码提示（当扫描成功后出现的匹码提示的文字）
		 */
		@JavascriptInterface
		public void STApp_scanCodeHintAndMacthResult(final String hint) {
			Mylog.error(logTag, "STApp_scanCodeHintAndMacthResult(hint)在扫码框的textview上显示   hint =  " + hint);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Shows the match hint the page sends in the text view under the scan frame.
					scanResultInfo.setText(hint);
				}
			});
		}

		/**
		 * 开始扫码
		 */
		@JavascriptInterface
		public void STApp_startScanCode() {
			Mylog.error(logTag, "JavaScriptInterface STApp_startScanCode 开始扫码");
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					setLightState(lightOn);
					// Relies on scanLineAnimation, which startScanLineAnimation created in
					// onCreate.
					scanLineAnimation.startNow();
					defaultBackground.setVisibility(View.GONE);
				}
			});
		}

		/**
		 * 取消扫码
		 */
		@JavascriptInterface
		public void STApp_stopScanCode() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					setLightState(false);
					defaultBackground.setVisibility(View.VISIBLE);
				}
			});
		}
	}

	/**
	 * Built while the activity is constructed on the main thread, so every message is handled on
	 * the UI thread. The codes mix plain numbers with view ids.
	 */
	Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 41:
				if (scanLineAnimation != null) {
					scanLineAnimation.cancel();
				}
				if (captureCropLayout != null) {
				}

				// Message 41 stops the scan line and starts a loading animation.
				loadingAnimation = AnimationUtils.loadAnimation(BLScanResultsActivity.this,
						R.anim.dialog_loading_animation);
				loadingAnimation.startNow();
				break;
			case 42:
				if (captureCropLayout != null) {
					scanLineImage.setVisibility(View.VISIBLE);
					// Message 42 builds a fresh scan line animation and replaces the shared field,
					// so later startNow calls use it.
					scanLineAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f,
							Animation.RELATIVE_TO_PARENT, -0.5f, Animation.RELATIVE_TO_PARENT, 0.5f);
					scanLineAnimation.setDuration(scanLineDuration);
					scanLineAnimation.setRepeatCount(-1);
					scanLineAnimation.setRepeatMode(Animation.REVERSE);
					scanLineAnimation.setInterpolator(new LinearInterpolator());
					scanLineImage.setAnimation(scanLineAnimation);
					scanLineAnimation.startNow();
				}
				break;

			case 113:
				// msg.obj must be the toast text; the matched ids are cleared along with it.
				String tipSrt = (String) msg.obj;
				MyToastUtil.getInstance().showToast(tipSrt);
				matchedCodeIds.clear();
				break;
			
			case msgNoPoints:
			case msgPointsResult: // 本次扫码获得的积分
				// A null object is formatted as "0", which is how msgNoPoints, sent empty, shows
				// zero points.
				MyToastUtil.getInstance().showToast(getString(R.string.string_scan_integral, msg.obj == null ? "0" : msg.obj));
				break;
			case R.id.rl_show_your_integral_view: // 显示查看你的积分
				// Reached 3.5 s after handleScanResult reports points; it closes both popups and
				// reveals the surprise button.
				dismissWaitingPopup();
				dismissIntegralPopup();
				surpriseButton.setVisibility(View.VISIBLE);
				break;
			case R.id.rl_go_to_check_mode:
				showSmallCheckButton();
				break;
			case R.id.rl_light_press: // 落光处理
				setLightState(lightOn);
				break;
			case 105: // 停止落光的处理
				defaultBackground.setVisibility(View.VISIBLE);
				setLightState(false);
				break;

			case 106: // 落光的处理
				defaultBackground.setVisibility(View.GONE);
				setLightState(true);
				break;
			case 27:
				currentProduct = (Product) msg.obj;
				break;
			case R.id.imageview_surprise: // 惊喜展示页面
				// The surprise page receives the same webUrl.
				Intent intent = new Intent(BLScanResultsActivity.this, WebViewActivity.class);
				intent.putExtra("web_url", webUrl);
				intent.putExtra("title", getString(R.string.string_integral_logs));
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	};

	private void loadScanUrl() {
		// Re-reads the extras first, so a product from a new intent applies before the page loads.
		readIntentExtras();
		if (!webUrl.startsWith("http://") && !webUrl.startsWith("https://")) {
			webUrl = "http://" + webUrl;
		}
		webView.loadUrl(webUrl);
		saveAndSetScanConfig();
	}

	private void exitActivity() {
		closeScanner();
	}

	private void closeScanner() {
		restoreScanConfig();
		finish();
	}

	/**
	 * null, "" and "-1" hide the popups and the button. "0" or "0.0" shows a zero toast, and "15"
	 * shows a 15 toast; both then reveal the button after 3.5 s. "0.00" counts as points.
	 */
	private void handleScanResult(String pointString) {
		if (pointString != null && !pointString.equals("") && !pointString.equals("-1")) {
			Mylog.error(logTag, "point = " + pointString);
			if (pointString.equals("0") || pointString.equals("0.0")) {
				uiHandler.sendEmptyMessage(msgNoPoints);
				dismissWaitingPopup();
				uiHandler.sendEmptyMessageDelayed(R.id.rl_show_your_integral_view, 3500);
			} else {
				dismissIntegralPopup();
				Message msg = new Message();
				msg.obj = pointString;
				msg.what = msgPointsResult;
				uiHandler.sendMessage(msg);
				uiHandler.sendEmptyMessageDelayed(R.id.rl_show_your_integral_view, 3500);
			}
		} else {
			dismissIntegralPopup();
			surpriseButton.setVisibility(View.GONE);
			dismissWaitingPopup();
		}
	}

	final void setLightState(boolean lightState) {
	}

	public void setScanViewDisplayed(final boolean displayed) {
		// Posted to the UI thread because the method is also reached from onStop and other
		// callers. It tells the page's STWeb_matchScanViewIsDisplay function 'true' or 'false' as
		// a string.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (displayed) {
					Mylog.error(logTag, "//调用js中的函数 = STWeb_matchScanViewIsDisplay('true')");
					webView.loadUrl("javascript:STWeb_matchScanViewIsDisplay('true')");
				} else {
					Mylog.error(logTag, "//调用js中的函数 = STWeb_matchScanViewIsDisplay('false')");
					webView.loadUrl("javascript:STWeb_matchScanViewIsDisplay('false')");
				}
			}
		});
	}

	/**
	 * Rewinds after playback so the next start plays the sound from the beginning.
	 */
	private final MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mediaPlayer) {
			mediaPlayer.seekTo(0);
		}
	};
	private MediaPlayer completionPlayer;

	private void releaseCompletionPlayer() {
		try {
			if (completionPlayer != null) {
				completionPlayer.release();
				completionPlayer = null;
				// Clearing soundOn makes the next prepareCompletionSound work out the ringer state
				// again.
				soundOn = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void startScanLineAnimation() {
		// Created once and reused. The line moves from half the parent's height above its place to
		// half below, repeating forever and reversing on each 1500 ms leg.
		if (scanLineAnimation == null) {
			scanLineAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f,
					Animation.RELATIVE_TO_PARENT, -0.5f, Animation.RELATIVE_TO_PARENT, 0.5f);
			scanLineImage.setVisibility(View.VISIBLE);
			scanLineAnimation.setDuration(scanLineDuration);
			scanLineAnimation.setRepeatCount(-1);
			scanLineAnimation.setRepeatMode(Animation.REVERSE);
			scanLineAnimation.setInterpolator(new LinearInterpolator());
		}
		scanLineImage.setAnimation(scanLineAnimation);
		scanLineAnimation.startNow();
	}

	final void prepareCompletionSound() {
		soundOn = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		// Silent or vibrate mode turns the sound off, so no player is created.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			soundOn = false;
		}
		initCompletionPlayer();
		scanPaused = false;
	}

	private void initCompletionPlayer() {
		// Builds the player only once per release. If the resource cannot be read it stays null,
		// so later null checks skip playback.
		if (soundOn && completionPlayer == null) {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			completionPlayer = new MediaPlayer();
			completionPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			completionPlayer.setOnCompletionListener(completionListener);
			AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.qrcode_completed);
			try {
				completionPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
				file.close();
				// The sound plays at half volume on both channels, on the music stream that the
				// volume keys now control.
				completionPlayer.setVolume(0.5f, 0.5f);
				completionPlayer.prepare();
			} catch (IOException ioe) {
				completionPlayer = null;
			}
		}
	}

	final void dismissWaitingPopup() {
		// Does nothing when the popup was never created or is already hidden.
		if (waitingPopup != null) {
			if (waitingPopup.isShowing()) {
				waitingPopup.dismiss();
			}
		}
	}

	final void dismissIntegralPopup() {
		if (integralPopup != null && integralPopup.isShowing()) {
			integralPopup.dismiss();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards every result to the chrome client installed in setupWebChromeClient.
		chromeClient.onActivityResult(requestCode, resultCode, data);
	}
}
