/*
 * Gives activities two helpers: wiring a back button so it finishes the activity, and reading the
 * status bar height from the system's dimension resources. The static forms are shared with
 * BaseFragmentActivity, so both base classes behave the same.
 */
package com.priberio.ui.activity.base;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Activity基类
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * 返回按钮：点击关闭当前界面；布局中没有该按钮时不做处理
     */
    protected void initBackButton(View backButton) {
        initBackButton(this, backButton);
    }

    /**
     * Package-visible and static so that BaseFragmentActivity, which is not a subclass, can pass
     * itself in.
     */
    static void initBackButton(final Activity activity, View backButton) {
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.finish();
                }
            });
        }
    }

    /**
     * 系统状态栏的高度(px)
     */
    public static int getStatusBarHeight(Context context) {
        // getIdentifier returns 0 when the framework has no status_bar_height dimen, and in that
        // case the method returns 0 instead of throwing.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
