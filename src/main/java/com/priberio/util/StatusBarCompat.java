/*
 * Adds the translucent-status window flag, so the activity's layout extends under the status bar.
 */
package com.priberio.util;

import android.app.Activity;
import android.view.WindowManager;

/**
 * 沉浸式状态栏
 */
public class StatusBarCompat {

    /**
     * 使状态栏透明，内容延伸到状态栏下方；调用方只在4.4及以上调用
     */
    public static void compat(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
}
