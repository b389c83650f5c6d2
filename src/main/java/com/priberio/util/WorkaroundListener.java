/*
 * Passes each global layout pass of the watched view tree on to adjustContentHeight of the
 * workaround it was built with; holding that reference keeps the workaround alive while the
 * listener stays registered.
 */
package com.priberio.util;

import android.view.ViewTreeObserver;

class WorkaroundListener implements ViewTreeObserver.OnGlobalLayoutListener {

	private final AndroidBug5497Workaround workaround;

	WorkaroundListener(AndroidBug5497Workaround workaround) {
		this.workaround = workaround;
	}

	@Override
	public void onGlobalLayout() {
		workaround.adjustContentHeight();
	}
}
