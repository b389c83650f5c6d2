/*
 * Makes a full-screen activity's content shrink above the soft keyboard. assistActivity builds an
 * instance that watches the first child of android.R.id.content. The registered WorkaroundListener
 * holds that instance, so callers need not keep it. On each layout pass, while the keyboard covers
 * more than a quarter of the root, the view height is set to the visible frame's bottom; otherwise
 * it is set to the full root height.
 */
package com.priberio.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Android 中软键盘和全屏切换时, 窗口大小没有重新布局的问题(adjustReSize不兼容全屏)
 */
public class AndroidBug5497Workaround {
	public static void assistActivity (Activity activity) {
		new AndroidBug5497Workaround(activity);
	}
	private View contentView;
	private int lastVisibleHeight;
	private FrameLayout.LayoutParams contentParams;
	
	private AndroidBug5497Workaround(Activity activity) {
		// setContentView must have run first; otherwise getChildAt(0) returns null and the next
		// line throws.
		FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
		contentView = content.getChildAt(0);
		contentView.getViewTreeObserver().addOnGlobalLayoutListener(new WorkaroundListener(this));
		contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
	}
	
	final void adjustContentHeight() {
		int visibleHeight = getVisibleHeight();
		if (visibleHeight != lastVisibleHeight) {
			int screenHeight = contentView.getRootView().getHeight();
			int heightDifference = screenHeight - visibleHeight;
			// Example: root 1920 and bottom 1100 give a gap of 820, which is over 480, so the
			// height becomes 1100; a bottom of 1920 restores the full 1920.
			if (heightDifference > (screenHeight / 4)) {
				contentParams.height = screenHeight - heightDifference;
			} else {
				contentParams.height = screenHeight;
			}
			contentView.requestLayout();
			lastVisibleHeight = visibleHeight;
		}
	}

	private int getVisibleHeight() {
		Rect r = new Rect();
		contentView.getWindowVisibleDisplayFrame(r);
		// 以可见区域的底部坐标作为可见高度
		return(r.bottom);
	}
	
}
