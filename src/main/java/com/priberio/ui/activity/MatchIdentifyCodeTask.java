/*
 * Sends codeId to the page's STWeb_matchIdentifyCodeID, then clears the activity's matched ids and
 * hides its capture view; set both fields before running it.
 */
package com.priberio.ui.activity;

import com.priberio.util.log.Mylog;

class MatchIdentifyCodeTask implements Runnable {
	String codeId;
	BLScanResultsActivity activity;

	@Override
	public void run() {
		Mylog.error(activity.logTag, "//调用js中的函数 = STWeb_matchIdentifyCodeID(codeID) codeID = "
				+ codeId);
		activity.webView
				.loadUrl("javascript:STWeb_matchIdentifyCodeID('" + codeId
						+ "')");
		activity.matchedCodeIds.clear();
		activity.hideCaptureView();
	}

}
