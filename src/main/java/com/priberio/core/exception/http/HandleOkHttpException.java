/*
 * Turns an exception into a user-facing message by matching class names in its toString(). A
 * timeout or a connect failure maps to a fixed Chinese message, a ServerResponseException returns
 * its own message, and any other exception returns its toString() unchanged.
 */
package com.priberio.core.exception.http;

public class HandleOkHttpException {
	public static String toUserMessage(Exception e) {
		String errMsg = e.toString();
		if (errMsg.contains("SocketTimeoutException")) {
			errMsg = "网络连接超时，请检查网络";
		} else if (errMsg.contains("ConnectException")) {
			errMsg = "请求地址无效";
		} else if(errMsg.contains("ServerResponseException")){
			errMsg = e.getMessage();
		}
		return errMsg;
	}
}
