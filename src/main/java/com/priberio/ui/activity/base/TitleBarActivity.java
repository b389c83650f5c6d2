/*
 * Builds a common screen frame for activities: one shared layout with a top bar, a title, up to
 * three buttons and a content area that subclasses fill through addContentLayout. onCreate sets
 * that layout, wires the back button, adjusts the status bar on API 19 and later, looks up the
 * views, registers a connectivity receiver and loads animations; onDestroy unregisters the
 * receiver and closes any wait dialog. setTitleBarConfig reads the views found in initViews, so a
 * subclass must call it after super.onCreate has run. The class also offers a modal wait dialog
 * and a window alpha setter.
 */
package com.priberio.ui.activity.base;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valreza.jiazi.R;
import com.priberio.util.StatusBarCompat;

/**
 * 通用标题栏Activity基类
 *
 */
public class TitleBarActivity extends BaseActivity implements View.OnClickListener {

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
     * 第二根标题栏
     */
    protected RelativeLayout topViewTwo;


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
     * 代替标题栏
     */
    protected RelativeLayout insteadTitleBar;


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


    private boolean enabled = true;

    private FrameLayout loadingFrame;

    private ImageView loadingImage;

    private Animation loadingAnimation = null;

    /**
     * Holds the dialog from the latest showWaitDialog call so that dismissWaitDialog and onDestroy
     * can close it.
     */
    private AlertDialog waitDialog = null;


    /**
     * 网络监听
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {

        // Registered for connectivity broadcasts in initReceiverAndAnimations and unregistered in
        // onDestroy.
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout has to be set first, because initBackButton and initViews look up their views
        // in it; before this call findViewById would return null.
        setContentView(R.layout.base_title_view);

        initBackButton(findViewById(R.id.common_back));
        //4.4上添加沉浸式状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The status bar is adjusted only on API 19 and later.
            StatusBarCompat.compat(this);
        }

        // Must run before initReceiverAndAnimations and before any setTitleBarConfig call, since
        // applyConfig uses the view fields assigned here.
        initViews();

        initReceiverAndAnimations();
    }


    @Override
    protected void onDestroy() {
        // Balances the registerReceiver call made in onCreate, so the receiver is not left
        // registered once the activity is gone.
        this.unregisterReceiver(networkReceiver);
        // A dialog still showing when its activity is destroyed would leak its window, so it is
        // closed before the base class tears down.
        dismissWaitDialog();
        super.onDestroy();
    }


    /**
     * 初始化方法
     */
    private void initViews() {

        // Each cast has to match the widget type in base_title_view, or a ClassCastException is
        // thrown here.
        mainView = (LinearLayout) findViewById(R.id.main_view);

        topView = (RelativeLayout) findViewById(R.id.top_view);

        topViewTwo = (RelativeLayout) findViewById(R.id.top_view_two);

        contentView = (RelativeLayout) findViewById(R.id.content_view);

        leftButton = (Button) findViewById(R.id.left_btn);

        rightButton = (Button) findViewById(R.id.right_btn);

        titleText = (TextView) findViewById(R.id.title_tv);

        rightButton2 = (Button) findViewById(R.id.right_2_btn);

        insteadTitleBar = (RelativeLayout) findViewById(R.id.instead_of_title_bar);

        loadingFrame = (FrameLayout) findViewById(R.id.base_activity_loading_frame);

        loadingImage = (ImageView) findViewById(R.id.base_activity_loading_img);

        networkErrorView = (FrameLayout) findViewById(R.id.network_error_view);

        // Tapping the network error area opens a system settings screen so the user can turn a
        // connection on.
        networkErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 直接跳转到设置界面
                if (Build.VERSION.SDK_INT > 10) {
                    // SDK_INT > 10 means API 11 and later get the general settings screen, while
                    // API 10 and earlier open the wireless settings screen.
                    startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
                } else {
                    startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
                }
            }
        });


        // The cast requires the parent of topView to be a LinearLayout, since only then are its
        // params LinearLayout.LayoutParams.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) topView
                .getLayoutParams(); // 取顶部布局当前的布局参数

        int statusBarHeight = getStatusBarHeight(getBaseContext());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On API 19 and later the bar is made taller by the status bar height so its content
            // sits below the status bar that StatusBarCompat adjusts; for example, a 144 px bar
            // and a 72 px status bar give 216 px. This assumes the layout gives the bar a fixed
            // pixel height.
            linearParams.height += statusBarHeight;
        }

        // Setting the params again is what makes the view lay itself out with the new height.
        topView.setLayoutParams(linearParams); // 使设置好的布局参数应用到顶部布局
    }

    /**
     * 注册网络监听
     */
    private void initReceiverAndAnimations() {
        // 注册网络监听
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered in onCreate, so onDestroy's unregister call always has a matching
        // registration.
        TitleBarActivity.this.registerReceiver(networkReceiver, filter);

        // Each animation is loaded once here and kept in a field.
        pushUpInAnimation = AnimationUtils.loadAnimation(this, R.anim.push_up_in);
        pushUpOutAnimation = AnimationUtils.loadAnimation(this, R.anim.push_up_out);
        loadingAnimation = AnimationUtils.loadAnimation(this, R.anim.dialog_loading_animation);
    }

    /**
     * 设置数据配置
     *
     * @param config 参考 {@link BaseTitleActivityConfig}
     */
    protected void setTitleBarConfig(BaseTitleActivityConfig config) {
        this.titleBarConfig = config;
        // Applied at once, so a later call replaces the stored config and applies it over whatever
        // the last one set.
        applyConfig();
    }

    /**
     * 应用配置
     */
    private void applyConfig() {
        // With no config the views keep the values from the layout.
        if (titleBarConfig != null) {

            // 顶部标题栏正常模式隐藏
            if (titleBarConfig.isTitleBarIsShow()) {
                topView.setVisibility(View.VISIBLE);
            } else {
                topView.setVisibility(View.GONE);
            }

            // 标题Lable是否显示
            if (titleBarConfig.isTitleIsShow()) {
                titleText.setVisibility(View.VISIBLE);
            } else {
                titleText.setVisibility(View.GONE);
            }
            // For colors, text sizes and backgrounds, -1 means keep the layout value. As a color
            // int, -1 is opaque white (0xFFFFFFFF), so white cannot be set through this field.
            if (titleBarConfig.getTitleTextColor() != -1) {
                titleText.setTextColor(titleBarConfig.getTitleTextColor());
            }
            if (titleBarConfig.getTitleTextSize() != -1) {
                // The float overload of setTextSize reads the value in sp, so 18 means 18 sp.
                titleText.setTextSize(titleBarConfig.getTitleTextSize());
            }
            // A null or empty label leaves the text already on the view.
            if (titleBarConfig.getTitleLable() != null && !titleBarConfig.getTitleLable().equals("")) {
                titleText.setText(titleBarConfig.getTitleLable());
            }

            //第一个按钮
            if (titleBarConfig.isLeftButtonIsShow()) {
                leftButton.setVisibility(View.VISIBLE);
                // Clicks go to this class's onClick, which subclasses override to handle the
                // buttons.
                leftButton.setOnClickListener(this);
            } else {
                // INVISIBLE rather than GONE keeps the button's space, so views positioned
                // relative to it stay where they are.
                leftButton.setVisibility(View.INVISIBLE);
            }
            if (titleBarConfig.getLeftButtonBackground() != -1) {
                leftButton.setBackgroundResource(titleBarConfig.getLeftButtonBackground());
            }
            if (titleBarConfig.getLeftButtonTextColor() != -1) {
                leftButton.setTextColor(titleBarConfig.getLeftButtonTextColor());
            }
            if (titleBarConfig.getLeftButtonTextSize() != -1) {
                leftButton.setTextSize(titleBarConfig.getLeftButtonTextSize());
            }
            if (titleBarConfig.getLeftButtonLable() != null && !titleBarConfig.getLeftButtonLable().equals("")) {
                leftButton.setText(titleBarConfig.getLeftButtonLable());
            }

            // Unlike text and color, the drawables have no sentinel check: each call replaces all
            // four sides with whatever the config holds.
            leftButton.setCompoundDrawablesWithIntrinsicBounds(titleBarConfig.getLeftButtondrawableLeft(),
                    titleBarConfig.getLeftButtondrawableTop(), titleBarConfig.getLeftButtondrawableRight(),
                    titleBarConfig.getLeftButtondrawableBoom());

            // 第二个按钮
            if (titleBarConfig.isRightButtonIsShow()) {
                rightButton.setVisibility(View.VISIBLE);
                rightButton.setOnClickListener(this);
            } else {
                rightButton.setVisibility(View.INVISIBLE);
            }
            if (titleBarConfig.getRightButtonBackground() != -1) {
                rightButton.setBackgroundResource(titleBarConfig.getRightButtonBackground());
            }
            if (titleBarConfig.getRightButtonTextColor() != -1) {
                rightButton.setTextColor(titleBarConfig.getRightButtonTextColor());
            }
            if (titleBarConfig.getRightButtonTextSize() != -1) {
                rightButton.setTextSize(titleBarConfig.getRightButtonTextSize());
            }
            if (titleBarConfig.getRightButtonLable() != null && !titleBarConfig.getRightButtonLable().equals("")) {
                rightButton.setText(titleBarConfig.getRightButtonLable());
            }
            rightButton.setCompoundDrawablesWithIntrinsicBounds(titleBarConfig.getRightButtondrawableLeft(),
                    titleBarConfig.getRightButtondrawableTop(), titleBarConfig.getRightButtondrawableRight(),
                    titleBarConfig.getRightButtondrawableBoom());

            // 右侧按钮填充值
            rightButton.setPadding(titleBarConfig.getRightButtonPaddingLeft(),
                    titleBarConfig.getRightButtonPaddingTop(), titleBarConfig.getRightButtonPaddingRight(),
                    titleBarConfig.getRightButtonPaddingBottom());

            // 第3个按钮
            if (titleBarConfig.isRight2ButtonIsShow()) {
                rightButton2.setVisibility(View.VISIBLE);
                rightButton2.setOnClickListener(this);
            } else {
                rightButton2.setVisibility(View.INVISIBLE);
            }
            if (titleBarConfig.getRight2ButtonBackground() != -1) {
                rightButton2.setBackgroundResource(titleBarConfig.getRight2ButtonBackground());
            }
            if (titleBarConfig.getRight2ButtonTextColor() != -1) {
                rightButton2.setTextColor(titleBarConfig.getRight2ButtonTextColor());
            }
            if (titleBarConfig.getRight2ButtonTextSize() != -1) {
                rightButton2.setTextSize(titleBarConfig.getRight2ButtonTextSize());
            }
            if (titleBarConfig.getRight2ButtonLable() != null && !titleBarConfig.getRight2ButtonLable().equals("")) {
                rightButton2.setText(titleBarConfig.getRight2ButtonLable());
            }

            rightButton2.setCompoundDrawablesWithIntrinsicBounds(titleBarConfig.getRight2ButtondrawableLeft(),
                    titleBarConfig.getRight2ButtondrawableTop(), titleBarConfig.getRight2ButtondrawableRight(),
                    titleBarConfig.getRight2ButtondrawableBoom());

        }
    }

    /**
     * 点击事件处理
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * 添加内容布局
     *
     * @param layout
     */
    protected void addContentLayout(int layout) {
        // With a null root the inflated layout's own layout_ attributes are not applied, and
        // addView gives the view the default params of contentView.
        View view = (View) getLayoutInflater().inflate(layout, null);
        contentView.addView(view);
    }

    /**
     * 显示等待提示框
     *
     * @param context Activity的上下文
     * @param msg     对话框显示的文字内容
     */
    protected void showWaitDialog(Context context, String msg) {
        String waitMsg = msg;
        // Views are inflated from the passed context rather than from this activity, so the dialog
        // is themed by that context.
        View view = LayoutInflater.from(context).inflate(R.layout.log_wait_dialog, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.imageview_load);
        TextView tvRemind = (TextView) view.findViewById(R.id.tv_newversion_content);
        if (waitMsg != null && waitMsg.length() > 0) {
            tvRemind.setText(waitMsg);
        }
        // A fresh local animation is used here, separate from the loadingAnimation field; the
        // linear interpolator keeps its rate constant, with no easing at the start or end.
        Animation loadingAnimation = AnimationUtils.loadAnimation(context,
                R.anim.dialog_loading_animation);
        LinearInterpolator lir = new LinearInterpolator();
        loadingAnimation.setInterpolator(lir);
        imageView.startAnimation(loadingAnimation);
        // Each call builds a new dialog and overwrites waitDialog, so only the most recent one can
        // be closed through dismissWaitDialog.
        waitDialog = new AlertDialog.Builder(context).create();
        waitDialog.setView(view, 0, 0, 0, 0);
        // Touching outside the dialog cancels it, so the wait can be cut short by the user.
        waitDialog.setCanceledOnTouchOutside(true);
        waitDialog.show();
    }

    /**
     * 关闭显示
     */
    protected void dismissWaitDialog() {
        // Before the first showWaitDialog call there is no dialog, so the null check lets this run
        // from onDestroy at any time.
        if (waitDialog != null) {
            waitDialog.dismiss();
        }
    }

    /**
     * 设置窗口透明度
     *
     * @param fAlpha
     */
    public void setWindowAlpha(float fAlpha) {
        // Alpha runs from 0.0 (fully transparent) to 1.0 (opaque), so 0.5 shows the window half
        // transparent; the attributes are read, changed and written back because changing the copy
        // alone has no effect.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = fAlpha;
        getWindow().setAttributes(lp);
    }
}
