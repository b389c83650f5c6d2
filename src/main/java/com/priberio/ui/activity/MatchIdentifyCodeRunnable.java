/*
 * Runs on the UI thread to pass codeId to the page's STWeb_matchIdentifyCodeID function, then
 * clears the activity's pending IDs and closes its scan view.
 */
package com.priberio.ui.activity;

import com.priberio.util.log.Mylog;

class MatchIdentifyCodeRunnable implements Runnable {

    String codeId;
    ScanResultsActivity activity;

    @Override
    public void run() {
        Mylog.error(activity.tag, "//调用js中的函数 = STWeb_matchIdentifyCodeID(codeID) codeID = " + codeId);
        activity.webView.loadUrl("javascript:STWeb_matchIdentifyCodeID('" + codeId + "')");
        activity.pendingIds.clear();
        activity.closeScanView();
    }
}
