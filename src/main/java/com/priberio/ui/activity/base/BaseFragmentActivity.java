/*
 * Gives FragmentActivity screens the same back-button and status-bar helpers as BaseActivity by
 * delegating to its static methods, so the two stay in step.
 */
package com.priberio.ui.activity.base;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * FragmentActivity基类
 */
public class BaseFragmentActivity extends FragmentActivity {

    /**
     * 返回按钮：点击关闭当前界面；布局中没有该按钮时不做处理
     */
    protected void initBackButton(View backButton) {
        BaseActivity.initBackButton(this, backButton);
    }

    /**
     * 系统状态栏的高度(px)
     */
    public static int getStatusBarHeight(Context context) {
        return BaseActivity.getStatusBarHeight(context);
    }
}
