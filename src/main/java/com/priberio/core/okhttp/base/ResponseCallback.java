/*
 * Adapts OkHttp's Callback to an AbstractBaseOkHttp. Transport failures, non-2xx replies and
 * IOExceptions thrown while handling a reply all end in handleException. The okHttp field must be
 * set before the call is enqueued.
 */
package com.priberio.core.okhttp.base;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.priberio.util.TimeUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;

class ResponseCallback implements Callback {
	AbstractBaseOkHttp okHttp;
	@Override
	public void onFailure(Request request, IOException e) {
		okHttp.handleException(e);
	}

	@Override
	public void onResponse(Response response) {
		try {
			if (response.isSuccessful()) {
				okHttp.time = TimeUtils.getCurrentTime(new SimpleDateFormat("yyyy\u5e74MM\u6708dd\u65e5HH\u65f6mm\u5206ss\u79d2"));
				okHttp.onResponse(response);
			} else {
				// Closes the body that is not read, which releases the connection.
				response.body().close();
				okHttp.handleException(new IOException("onFailed" + response));
			}
		} catch (IOException e) {
			okHttp.handleException(e);
		}
	}
}
