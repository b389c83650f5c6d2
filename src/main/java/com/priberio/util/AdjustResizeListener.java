/*
 * Passes each global layout pass on to adjuster.adjustContentHeight, so adjuster must be set
 * before the listener fires.
 */
package com.priberio.util;

import android.view.ViewTreeObserver;

class AdjustResizeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    AdjustResizeUtil adjuster;

    @Override
    public void onGlobalLayout() {
        adjuster.adjustContentHeight();
    }
}
