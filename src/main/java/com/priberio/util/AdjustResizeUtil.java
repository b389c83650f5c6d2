/*
 * Resizes a content view to fit the visible window area when the soft keyboard appears, and back
 * to the full root height when the keyboard goes. adjustContentHeight is meant to run on every
 * global layout pass, as AdjustResizeListener does. It compares the current visible frame height
 * with the last one seen, and changes the layout params only when that height has changed.
 */
package com.priberio.util;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

import com.priberio.common.IMConfig;
import com.priberio.ui.activity.base.BaseFragmentActivity;

/**
 * 软键盘输出框
 */
public class AdjustResizeUtil {
    private View contentView;
    private int lastVisibleHeight;
    private FrameLayout.LayoutParams contentParams;
    private Context context;
    /**
     * 调整高度
     */
    final void adjustContentHeight() {
        // Heights are adjusted only while IMConfig.isKitKatOrLater is true; otherwise every layout pass
        // is ignored.
        if (IMConfig.isKitKatOrLater) {
            int visibleHeight = getVisibleHeight();
            // requestLayout below causes another layout pass, which calls this method again; this
            // check ends that repeat once the height stays the same.
            if (visibleHeight != lastVisibleHeight) {
                int screenHeight = contentView.getRootView().getHeight();
                int heightDifference = screenHeight - visibleHeight;

                // A gap larger than a quarter of the root is taken as the keyboard; e.g. root 1920
                // and visible 1000 give a gap of 920, which is over 480, so the height becomes
                // 1000 plus the status bar height.
                if (heightDifference > (screenHeight / 4)) {
                    contentParams.height = screenHeight - heightDifference;
                    // 补上软键盘弹出前的高度差
                    contentParams.height += BaseFragmentActivity.getStatusBarHeight(context);
                } else {
                    contentParams.height = screenHeight;
                }
                contentView.requestLayout();
                lastVisibleHeight = visibleHeight;
            }
        }
    }

    private int getVisibleHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        return (r.bottom - r.top);
    }
}
