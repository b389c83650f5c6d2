/*
 * Shows a scan result page in a WebView and lets that page drive a native scan overlay. Intent
 * extras are read before the window is set up and choose full screen, the light state and the
 * product whose integral is announced when the first page finishes loading. The page calls the
 * methods exposed as "native", which move onto the UI thread to show or hide the capture
 * container, set hint text or finish the activity. The activity calls page functions back through
 * javascript: URLs. A main-thread Handler sequences delayed work such as the loading indicator,
 * integral toasts and auto-hiding the check-mode hint.
 */
package com.priberio.ui.activity;

import android.annotation.SuppressLint;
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
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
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

public class ScanResultsActivity extends TitleBarActivity {

	final String tag = ScanResultsActivity.class.getSimpleName();

	private String lastCode = null;

	Product currentProduct = null;

	private String productId = null;

	private MediaPlayer mediaPlayer;
	private boolean soundEnabled;
	private boolean soundStarted;
	private FrameLayout loadingFrame;
	private RelativeLayout showCodeInfoLayout;
	Button surpriseButton;
	private PopupWindow popupWindow;
	private DisplayImageOptions displayOptions;
	private ImageLoadingListener displayListener = new AnimateFirstDisplayListener();

	private BaseTitleActivityConfig titleConfig = new BaseTitleActivityConfig();

	Product product = null;
	String webUrl = null;
	private int cameraType = 0;

	private MyDefaultChromWebViewClient chromeClient = null;
	private MyWebChromeClientAboveFive chromeClientAboveFive = null;

	/**
	 * Set once showIntegral has run for the product, so later page loads only toggle the surprise
	 * button instead of repeating the integral toast.
	 */
	boolean integralHandled = false;
	private final int msgIdentifyPrompt = 203;
	private final int msgZeroIntegral = 204;
	private final int msgIntegral = 205;

	/**
	 * Cleared whenever the page pushes the scan view, a code is matched or handler message 113
	 * shows its toast.
	 */
	ArrayList<Integer> pendingIds = new ArrayList<Integer>();
	private Product product2 = null;
	private final int hintDelayMillis = 1500;

	private Animation loadingAnimation = null;
	boolean scanViewShown = false;
	/**
	 * Read from the IS_OPEN_LIGHT extra and passed to updateScanState when the page starts
	 * scanning or when the delayed rl_light_press message arrives.
	 */
	boolean lightOn = false;
	/**
	 * When set from IS_SCAN_WRONG, the first load of a web/index.html page shows the check-mode
	 * hint.
	 */
	boolean scanWrong = false;
	/**
	 * Limits the check-mode hint to the first matching page load; setupWebView resets it.
	 */
	boolean firstLoad = true;

	private ArrayList<String> recentCodes = new ArrayList<String>();

	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * Static and synchronized, so the record of already-shown URIs is shared by every listener
		 * instance and outlives any one activity.
		 */
		static final List<String> loadedUris = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// A null bitmap is not recorded, so a later successful load of the same URI still
			// fades in over 500 ms.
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

	class poponDismissListener implements PopupWindow.OnDismissListener {
		@Override
		public void onDismiss() {
			// Returns the window to full opacity whenever the popup closes.
			setWindowAlpha(1.0f);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs ahead of super.onCreate because setFullScreen may call requestWindowFeature, which
		// Android accepts only before any content view is set.
		readIntentExtras();
		super.onCreate(savedInstanceState);

		Mylog.error(this.tag, "onCreate *******************");

		// Turned on here and off in onDestroy, so the global flag follows this activity's
		// lifetime.
		PribeRioConfig.isSoundEnabled = true;

		setupTitleBar();

		addContentLayout(R.layout.scan_code_result_view);

		bindViews();

		setupWebView();

		AndroidBug5497Workaround.assistActivity(ScanResultsActivity.this);

		defaultBackground.setVisibility(View.GONE);

		initFlags();

	}

	private void initFlags() {
	}

	@Override
	protected void onStart() {
		super.onStart();

		Mylog.error(this.tag, "onStart()");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Mylog.error(this.tag, "onResume() ");

		// WebView.onResume and onPause exist only from API 11, hence the version guard.
		if (Build.VERSION.SDK_INT >= 11) {
			webView.onResume();
		}

		dismissWaitDialog();

		// Recomputes the surprise button's position and language-specific artwork each time the
		// activity returns to the foreground.
		refreshUi();
	}

	@Override
	protected void onPause() {
		super.onPause();
		releasePauseState();

		Mylog.error(this.tag, "onPause() ");

		if (Build.VERSION.SDK_INT >= 11) {
			webView.onPause();
		}

		// Scanning is switched off whenever the activity leaves the foreground.
		updateScanState(false);
	}

	private void releasePauseState() {

	}

	@Override
	protected void onStop() {
		super.onStop();
		try {
			// Hides the capture overlay and frees the beep player so no sound resources are held
			// while stopped.
			if (captureContainer != null) {
				captureContainer.setVisibility(View.GONE);

				releaseSound();

				scanViewShown = false;
			}

			scanViewShown = false;
		} catch (Exception e) {
			e.printStackTrace();
		}

		Mylog.error(this.tag, "//onStop()    STWeb_matchScanViewIsDisplay('true')");
		// Tells the page the scan view is hidden, matching the overlay just hidden above.
		notifyScanViewDisplay(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		Mylog.error(this.tag, "onDestroy() ");

		PribeRioConfig.isSoundEnabled = false;

		// Stops and releases the beep player; nulling it lets initMediaPlayer build a new one if
		// the activity is reused.
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}

		defaultBackground.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	private void readIntentExtras() {

		Intent intent = getIntent();

		// Trimmed so stray whitespace does not defeat the scheme check in setupWebView.
		if (intent.getStringExtra("web_url") != null) {
			this.webUrl = intent.getStringExtra("web_url").trim();
		}

		this.lightOn = intent.getBooleanExtra("IS_OPEN_LIGHT", false);
		this.scanWrong = intent.getBooleanExtra("IS_SCAN_WRONG", false);
		this.cameraType = intent.getIntExtra("CameraType", 0);
		// Only a Product passed as a Serializable extra sets productId and currentProduct; without
		// one both stay null and no integral is shown.
		if (this.getIntent().getSerializableExtra("ProductObject") != null) {
			product = (Product) this.getIntent().getSerializableExtra(
					"ProductObject");

			if (product != null) {
				this.productId = product.id;
				this.currentProduct = product;
				// Any result other than the Normal enum's name switches the window to full screen
				// without a title.
				if (product.result.equals(Product.ResultType.Normal.name())) {
					setFullScreen(false);
				} else {
					setFullScreen(true);
				}
			}
		}
	}

	private void setupTitleBar() {
		titleConfig
				.setTitleLable(getString(R.string.string_scan_results));
		titleConfig.setLeftButtonBackground(R.drawable.btn_return);
		titleConfig.setLeftButtonIsShow(true);
		titleConfig.setRightButtonIsShow(false);
		titleConfig.setRight2ButtonIsShow(false);
		titleConfig.setTitleBarIsShow(true);
		setTitleBarConfig(titleConfig);
	}

	/**
	 * Must run after addContentLayout inflates the layout, because every later method relies on
	 * these view fields being non-null.
	 */
	private void bindViews() {
		webView = (WebView) findViewById(R.id.webview);
		this.webProgressBar = (ProgressBar) findViewById(R.id.webview_progressbar);
		showCodeInfoLayout = (RelativeLayout) findViewById(R.id.rl_show_code_info);
		surpriseButton = (Button) findViewById(R.id.imageview_surprise);
		captureContainer = (RelativeLayout) findViewById(R.id.capture_containter);
		wrapCaptureIv = (ImageView) findViewById(R.id.wrap_capture_iv);
		captureScanLine = (ImageView) findViewById(R.id.capture_scan_line);
		scanResultInfo = (TextView) findViewById(R.id.tv_scan_result_info);
		cancelMatchingButton = (Button) findViewById(R.id.btn_cancel_matching_check);
		closeTwiceScanButton = (ImageView) findViewById(R.id.btn_close_twice_scan);
		cropLayout = (RelativeLayout) findViewById(R.id.capture_crop_layout);
		this.loadingImg = (ImageView) findViewById(R.id.loading_img);
		this.loadingFrame = (FrameLayout) findViewById(R.id.loading_frame);
		this.defaultBackground = (ImageView) findViewById(R.id.default_background_rl);
		checkModeLayout = (RelativeLayout) findViewById(R.id.rl_go_to_check_mode);
		checkCloseButton = (ImageView) findViewById(R.id.btn_go_check_close);
		checkBigButton = (ImageView) findViewById(R.id.btn_go_to_check_big);
		checkSmallButton = (ImageView) findViewById(R.id.btn_go_check_small);
		decodeDataText = (TextView) findViewById(R.id.decode_data_tv);

		// actions
		cancelMatchingButton.setOnClickListener(this);
		// This activity receives all six controls' clicks and onClick dispatches on the view ID.
		closeTwiceScanButton.setOnClickListener(this);
		surpriseButton.setOnClickListener(this);
		checkCloseButton.setOnClickListener(this);
		checkBigButton.setOnClickListener(this);
		checkSmallButton.setOnClickListener(this);

		loadingAnimation = AnimationUtils.loadAnimation(ScanResultsActivity.this, R.anim.dialog_loading_animation);

		// Loading and failed images show the default product icon and an empty URI shows the
		// no-picture drawable; a corner radius of 0 leaves corners square.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.product_defut_icon)
				.showImageForEmptyUri(R.drawable.pictures_no)
				.showImageOnFail(R.drawable.product_defut_icon)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(0)).build();
	}
	private ImageView wrapCaptureIv;
	private ImageView captureScanLine;
	TextView scanResultInfo;
	private Button cancelMatchingButton;
	private ImageView closeTwiceScanButton;
	private RelativeLayout cropLayout;
	RelativeLayout captureContainer;
	private ImageView loadingImg;
	ImageView defaultBackground;
	private RelativeLayout checkModeLayout;
	private ImageView checkCloseButton;
	private ImageView checkBigButton;
	private ImageView checkSmallButton;
	WebView webView;
	private ProgressBar webProgressBar;
	private TextView decodeDataText;

	/**
	 * Kept in a field so onActivityResult can forward results to it.
	 */
	private void setupChromeClient() {
		chromeClient = new MyDefaultChromWebViewClient(this);
		webView.setWebChromeClient(chromeClient);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.left_btn: {
				// Steps back through the page history before finishing, the same as the back key.
				goBackOrFinish();
				break;
			}
			case R.id.btn_cancel_matching_check:
			case R.id.btn_close_twice_scan: {
				closeScanView();
				break;
			}
			case R.id.btn_go_check_close: {
				hideCheckModeLayout();
				break;
			}
			case R.id.btn_go_to_check_big: {
				// Both the big and the small check buttons end in dismissCheckMode, which finishes
				// the activity.
				dismissCheckMode();
				break;
			}
			case R.id.btn_go_check_small: {
				dismissCheckMode();
				break;
			}
			case R.id.imageview_surprise:
				// Routed through the handler, which opens the integral-log page in
				// WebViewActivity.
				handler.sendEmptyMessage(R.id.imageview_surprise);
				break;
			default: {
				break;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Consumes the key so the system does not also finish the activity while web history
			// remains.
			goBackOrFinish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Hides the overlay, tells the page it is hidden and stops scanning; MatchIdentifyCodeRunnable
	 * also calls it after a code is matched.
	 */
	final void closeScanView() {
		captureContainer.setVisibility(View.GONE);
		notifyScanViewDisplay(false);
		updateScanState(false);
	}

	private void refreshUi() {
		positionSurpriseButton();
		updateSurpriseBackground();
	}

	private void prepareWebState() {

	}

	private void releaseExitState() {

	}

	private void positionSurpriseButton() {
		// Puts the button's top two thirds down the screen using integer division: a 1920-pixel
		// display gives 640 and a top margin of 1280, while 1000 gives 333 and 666.
		int height = getWindowManager().getDefaultDisplay().getHeight();
		int mHeight = height / 3;
		int topMargin = mHeight * 2;
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) surpriseButton.getLayoutParams();
		params.setMargins(params.leftMargin, topMargin, params.rightMargin, 0);
		surpriseButton.setLayoutParams(params);
	}

	private void updateSurpriseBackground() {
		// Any language other than en gets the zh artwork.
		if (LanguageUtil.getSystemLanguage(this).equals("en")) {
			surpriseButton.setBackgroundResource(R.drawable.btn_image_surprise_en);
		} else {
			surpriseButton.setBackgroundResource(R.drawable.btn_image_surprise_zh);
		}
	}

	final void updateScanState(boolean openLight) {
	}

	@SuppressLint("JavascriptInterface")
	private void setupWebView() {
		prepareWebState();
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSettings.setLoadWithOverviewMode(true);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		// The page reaches JavaScriptInterface as window.native; JavaScript must be enabled both
		// for that and for the javascript: URLs this activity loads.
		webView.addJavascriptInterface(jsInterface, "native");

		setupChromeClient();
		firstLoad = true;
		// With no URL, no WebViewClient is set, nothing loads and the loading indicator is never
		// shown.
		if ((webUrl != null) && (webUrl.length() > 0)) {
			if (!webUrl.startsWith("http://") && !webUrl.startsWith("https://")) {
				webUrl = "http://" + webUrl;
			}
			webView.setWebViewClient(new WebViewClient() {

				@Override
				public void onReceivedError(WebView view, int errorCode,
						String description, String failingUrl) {
					super.onReceivedError(view, errorCode, description,
							failingUrl);
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					// integralHandled becomes true only with a non-null product, so the else
					// branch never sees a null product.
					if (!integralHandled) {
						if ((product != null)
								&& (product.scan_integral != null)) {
							showIntegral(product.scan_integral);
							integralHandled = true;
						}
					} else {
						if (product.scan_integral != null) {
							Mylog.error(ScanResultsActivity.this.tag,
									"mProduct.scan_integral = null");
						}

						// After the first toast, an empty or -1 integral hides the surprise button
						// and any other value shows it.
						if ((product.scan_integral != null)
								&& (!product.scan_integral.equals(""))
								&& (!product.scan_integral.equals("-1"))) {
							surpriseButton.setVisibility(View.VISIBLE);
						} else {
							surpriseButton.setVisibility(View.GONE);
						}
					}

					// With a wrong scan, the first finished load of web/index.html shows the
					// check-mode hint, and any other page hides it.
					if (scanWrong) {
						if (url.contains("web/index.html")) {
							if (firstLoad) {
								showCheckModeLayout();
								firstLoad = false;
							}
						} else {
							hideCheckMode();
						}
					}

					super.onPageFinished(view, url);
				}

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// A link ending in .apk, or one whose host differs from the start URL's host,
					// is consumed and opened in an external viewer; links on the same host load in
					// this WebView.
					if (url.endsWith(".apk") || !TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(webUrl).getHost())) {
						Uri uri = Uri.parse(url);
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						ScanResultsActivity.this.startActivity(intent);
						return true;
					}
					return false;
				}
			});
			webView.loadUrl(webUrl);
			// Posts message 41 to show the loading animation; onProgressChanged at 100 posts 42 to
			// hide it again.
			sendLoadingState(true);
		}
	}

	private void goBackOrFinish() {
		if (!webView.canGoBack()) {
			exitActivity();
		} else {
			webView.goBack();
		}
	}

	/**
	 * dismissCheckMode, dismissCheckModeAlt and dismissCheckModeDefault run the same steps: hide
	 * the hint and small button, then finish.
	 */
	final void dismissCheckMode() {
		checkModeLayout.setVisibility(View.GONE);
		checkSmallButton.setVisibility(View.GONE);
		hideCheckSmall();
		exitActivity();
	}

	final void dismissCheckModeAlt() {
		checkModeLayout.setVisibility(View.GONE);
		checkSmallButton.setVisibility(View.GONE);
		hideCheckSmall();
		exitActivity();
	}

	final void dismissCheckModeDefault() {
		checkModeLayout.setVisibility(View.GONE);
		checkSmallButton.setVisibility(View.GONE);
		hideCheckSmall();
		exitActivity();
	}

	final void hideCheckMode() {
		checkModeLayout.setVisibility(View.GONE);
		checkSmallButton.setVisibility(View.GONE);
	}

	final void showCheckModeLayout() {
		checkModeLayout.setVisibility(View.VISIBLE);
		// After 10 seconds the handler hides the hint and shows the small check button, unless the
		// close button has already done so.
		handler.sendEmptyMessageDelayed(R.id.rl_go_to_check_mode, 10000L);
	}

	final void hideCheckModeLayout() {
		checkModeLayout.setVisibility(View.GONE);
		checkSmallButton.setVisibility(View.VISIBLE);
		// Removing the pending message stops the delayed auto-hide from running again after the
		// user has closed the hint.
		handler.removeMessages(R.id.rl_go_to_check_mode);
	}

	private void hideCheckSmall() {
		checkSmallButton.setVisibility(View.GONE);
	}

	private void exitActivity() {
		releaseExitState();
		finish();
	}

	private void showIntegral(String scannerIntegral) {

		// Null, empty or -1 means no integral and hides the button. For example, 0 or 0.0 toasts 0
		// and 12 toasts 12, and in both cases the surprise button appears 3.5 seconds later. A
		// value such as 0.00 takes the last branch and is toasted as written.
		if ((scannerIntegral == null) || scannerIntegral.equals("")
				|| scannerIntegral.equals("-1")) {
			surpriseButton.setVisibility(View.GONE);
			dismissPopup();
		} else if ((scannerIntegral.equals("0"))
				|| (scannerIntegral.equals("0.0"))) {
			handler.sendEmptyMessage(msgZeroIntegral);
			dismissPopup();
			handler.sendEmptyMessageDelayed(R.id.rl_show_your_integral_view,
					3500L);
		} else {
			Message msg = new Message();
			msg.obj = scannerIntegral;
			msg.what = msgIntegral;
			handler.sendMessage(msg);
			handler.sendEmptyMessageDelayed(R.id.rl_show_your_integral_view,
					3500L);
		}

	}

	public void notifyScanViewDisplay(final boolean scanViewIsDisplay) {

		// Posted to the UI thread because WebView methods may only be called there; the page
		// function receives the flag as the string true or false.
		this.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (scanViewIsDisplay) {
					Mylog.error(tag, "//调用js中的函数 = STWeb_matchScanViewIsDisplay('true')");

					webView.loadUrl("javascript:STWeb_matchScanViewIsDisplay('true')");
				} else {
					Mylog.error(tag, "//调用js中的函数 = STWeb_matchScanViewIsDisplay('false')");

					webView.loadUrl("javascript:STWeb_matchScanViewIsDisplay('false')");
				}
			}
		});
	}

	private void releaseSound() {
		try {
			if (mediaPlayer != null) {
				mediaPlayer.release();
				mediaPlayer = null;
				// Clearing soundEnabled along with the player means prepareSound must run again
				// before a beep can play.
				soundEnabled = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void prepareSound() {
		// Sound stays off when the ringer is silent or on vibrate, and initMediaPlayer then builds
		// no player.
		soundEnabled = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			soundEnabled = false;
		}
		initMediaPlayer();
		soundStarted = false;
	}

	// 根据页面加载情况显示加载提示界面
	private void sendLoadingState(boolean showLoadingDialog) {
		// Both messages go through the handler, which keeps the indicator changes on the main
		// thread.
		if (showLoadingDialog) {
			handler.sendEmptyMessage(41);
		} else {
			handler.sendEmptyMessage(42);
		}
	}

	private void initMediaPlayer() {
		// Builds the player only once until it is released; an IOException leaves mediaPlayer
		// null, so no sound plays.
		if (soundEnabled && mediaPlayer == null) {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			this.mediaPlayer = new MediaPlayer();
			this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			this.mediaPlayer.setOnCompletionListener(completionListener);
			AssetFileDescriptor file = getResources().openRawResourceFd(
					R.raw.qrcode_completed);
			try {
				this.mediaPlayer.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());
				file.close();
				this.mediaPlayer.setVolume(0.5F, 0.5F);
				this.mediaPlayer.prepare();
			} catch (IOException ioe) {
				this.mediaPlayer = null;
			}
		}
	}

	private void setFullScreen(boolean isFull) {
		if (isFull) {
			// A false argument changes nothing and leaves the default window.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,
					android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	final void dismissPopup() {
		// Does nothing when no popup exists or it is already closed.
		if ((popupWindow != null) && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is forwarded to the chrome client created in setupWebView.
		chromeClient.onActivityResult(requestCode, resultCode, data);
	}

	final void showLoading() {
		loadingImg.setVisibility(View.VISIBLE);
		loadingFrame.setVisibility(View.VISIBLE);
		loadingImg.setAnimation(loadingAnimation);
		loadingAnimation.startNow();
	}

	final void hideLoading() {
		loadingImg.setVisibility(View.VISIBLE);
		loadingFrame.setVisibility(View.INVISIBLE);
		loadingImg.clearAnimation();
	}

	private class MyDefaultChromWebViewClient extends MyChromeViewClient {

		public MyDefaultChromWebViewClient(Activity ctx) {
			super(ctx);
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// At 100 the progress bar is hidden and the loading overlay removed; below that the
			// bar reappears if it was hidden and shows the current value.
			if (newProgress == 100) {
				webProgressBar.setVisibility(View.GONE);
				sendLoadingState(false);
			} else {
				if (webProgressBar.getVisibility() == View.GONE)
					webProgressBar.setVisibility(View.VISIBLE);
				webProgressBar.setProgress(newProgress);
			}
			super.onProgressChanged(view, newProgress);
		}
	}

	private class MyWebChromeClientAboveFive extends WebChromeClientAboveFive {

		ScanResultsActivity activity;

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			if (newProgress == 100) {
				activity.webProgressBar.setVisibility(View.GONE);
			} else {
				if (activity.webProgressBar.getVisibility() == View.GONE)
					activity.webProgressBar.setVisibility(View.VISIBLE);
				activity.webProgressBar.setProgress(newProgress);
			}
			super.onProgressChanged(view, newProgress);
		}
	}

	public class JavaScriptInterface {
		public JavaScriptInterface() {
		}

		@JavascriptInterface
		public void STApp_showScanView(final String keyWord) {
			// Interface methods are called on a WebView background thread, so all view work is
			// posted to the UI thread.
			runOnUiThread(new Runnable() {
				public void run() {
					if (keyWord.equals("0")) {
						dismissCheckModeDefault();
					} else if (keyWord.equals("1")) {
						dismissCheckMode();
					} else if (keyWord.equals("2")) {
						dismissCheckModeAlt();
					} else {
						dismissCheckModeDefault();
					}
				}
			});
		}

		@JavascriptInterface
		public void STApp_pushScanView(final String pushScan) {
			// The camera mode is set on the calling thread: 0 selects mode 0 and any other value
			// selects mode 1.
			if (pushScan.equals("0")) {
				PribeRioConfig.cameraMode = 0;
			} else {
				PribeRioConfig.cameraMode = 1;
			}
			runOnUiThread(new Runnable() {
				public void run() {
					showCaptureContainer();
					defaultBackground.setVisibility(View.GONE);
					// Prepares the beep player each time the page pushes the scan view, because
					// onStop releases it.
					prepareSound();
					if (captureContainer != null) {
						showCaptureContainer();
					}
					defaultBackground.setVisibility(View.GONE);
					scanViewShown = true;
					pendingIds.clear();
					if (!scanViewShown) {
						if (captureContainer != null) {
							showCaptureContainer();
						}
						scanViewShown = true;
						defaultBackground.setVisibility(View.GONE);
					}
					// Starts scanning with the intent's light setting 300 ms later through the
					// rl_light_press message.
					handler.sendEmptyMessageDelayed(R.id.rl_light_press, 300L);
				}
			});
		}

		@JavascriptInterface
		public void STApp_dismissScanView() {
			runOnUiThread(new Runnable() {
				public void run() {
					updateScanState(false);
					captureContainer.setVisibility(View.GONE);
					defaultBackground.setVisibility(View.GONE);
				}
			});
		}

		@JavascriptInterface
		public void STApp_scanCodeHintAndMacthResult(final String hintInformation) {
			runOnUiThread(new Runnable() {
				public void run() {
					scanResultInfo.setText(hintInformation);
				}
			});
		}

		@JavascriptInterface
		public void STApp_startScanCode() {
			runOnUiThread(new Runnable() {
				public void run() {
					updateScanState(lightOn);
					defaultBackground.setVisibility(View.GONE);
				}
			});
		}

		@JavascriptInterface
		public void STApp_stopScanCode() {
			runOnUiThread(new Runnable() {
				public void run() {
					updateScanState(false);
					// Stopping scanning brings back the default background that starting it hid.
					defaultBackground.setVisibility(View.VISIBLE);
				}
			});
		}

		final void showCaptureContainer() {
			captureContainer.setVisibility(View.VISIBLE);
		}
	}

	JavaScriptInterface jsInterface = new JavaScriptInterface();
	private int pendingIndex = 0;
	private int pendingCount = 0;
	/**
	 * Rewinds after each playback so the next start plays the beep from the beginning.
	 */
	private final MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
		public void onCompletion(MediaPlayer mediaPlayer) {
			mediaPlayer.seekTo(0);
		}
	};

	/**
	 * Built with no looper argument, it binds to the thread that constructs the activity, the main
	 * thread, so every case below may touch views.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

				case 27: {
					// Message 27 replaces currentProduct with the Product carried in msg.obj.
					currentProduct = (Product) msg.obj;
					break;
				}
				case 41:
					showLoading();
					break;
				case 42: // 关闭placeholder图片
					hideLoading();
					break;
				case 105:
					defaultBackground.setVisibility(View.VISIBLE);
					updateScanState(false);
					break;
				case 106:
					defaultBackground.setVisibility(View.GONE);
					updateScanState(true);
					break;
				case 113: {
					// Message 113 toasts the string carried in msg.obj and clears the pending IDs.
					String hintInformation = (String) msg.obj;
					MyToastUtil.getInstance().showToast(hintInformation);
					pendingIds.clear();
					break;
				}
				case R.id.rl_light_press:
					updateScanState(lightOn);
					break;
				case msgZeroIntegral:
				case msgIntegral: // 本次扫码获得的积分
					// Zero integrals are sent without obj, so the toast formats 0; otherwise the
					// integral string itself is formatted.
					MyToastUtil.getInstance().showToast(getString(R.string.string_scan_integral, msg.obj == null ? "0" : msg.obj));
					break;
				case R.id.rl_show_your_integral_view:
					// Arrives 3.5 seconds after an integral toast, closing the popup and revealing
					// the surprise button.
					dismissPopup();
					surpriseButton.setVisibility(View.VISIBLE);
					break;
				case R.id.imageview_surprise: {
					Intent mIntent = new Intent(ScanResultsActivity.this,
							WebViewActivity.class);
					// The integral-log page opens with the same URL as this page.
					mIntent.putExtra("web_url", webUrl);
					mIntent.putExtra("title", getString(R.string.string_integral_logs));
					startActivity(mIntent);
					break;
				}
				case R.id.rl_go_to_check_mode: {
					// Delayed auto-hide posted by showCheckModeLayout.
					hideCheckModeLayout();
					break;
				}
				default:
					break;
			}

		}

	};

}
