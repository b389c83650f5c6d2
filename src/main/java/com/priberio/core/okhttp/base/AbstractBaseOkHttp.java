/*
 * Base for HTTP request objects that records how a call ended: an error text, a response-body
 * slot, a timestamp and a tag. On failure, handleException stamps the time, stores the message
 * HandleOkHttpException derives from the exception, and logs the request with context and
 * getOkHttp(). On success, ResponseCallback writes time directly before passing the response on.
 */
package com.priberio.core.okhttp.base;

import android.content.Context;

import com.priberio.core.exception.http.HandleOkHttpException;
import com.priberio.core.exception.http.PrintLogUtil;
import com.priberio.core.okhttp.IOkHttpEvent;
import com.priberio.core.okhttp.IOkHttpPrintLog;
import com.priberio.core.okhttp.IOkHttpRequest;
import com.priberio.core.okhttp.IOkHttpResponse;
import com.priberio.util.TimeUtils;

import java.text.SimpleDateFormat;

/**
 * 网络请求基类。
 */
public abstract class AbstractBaseOkHttp 
		implements 
				IOkHttpEvent,   //异步请求时，处理事件
				IOkHttpPrintLog,//打印参数
				IOkHttpRequest,//创建okhttp请求类
				IOkHttpResponse{//处理请求返回后的数据
	// 返回error的信息
	protected String errorMessage;
	protected String responseBody;
	protected String time; //记录请求时间
	protected String tag; //标签
	protected Context context;
	
	//返回error的信息
	public String getErrorMessage() {
		return errorMessage;
	}

	//返回返回主体的信息
	public String getResponseBody() {
		return responseBody;
	}
	
	//返回请求时间信息
	public String getTime() {
		return this.time;
	}
	
	public String getTag() {
		return this.tag;
	}
	
	//处理请求返回的异常
	 public void handleException(Exception e) {
		// Stamps the failure time with a year-to-seconds, 24-hour pattern, the same one
		// ResponseCallback uses on success.
		time = TimeUtils.getCurrentTime(new SimpleDateFormat("yyyy\u5e74MM\u6708dd\u65e5HH\u65f6mm\u5206ss\u79d2"));
		errorMessage = HandleOkHttpException.toUserMessage(e);
		printLog();
	}
	 
	 public void printLog() {
		 PrintLogUtil.logRequest(context,getOkHttp());
	 
	 }

}
