/*
 * Collects one failed request's details through setters and renders them as labelled lines in
 * toString. getFileSuffix reuses the time string, so two logs with the same time share a suffix.
 */
package com.priberio.core.exception.http;

/**
 * 一次网络请求失败的日志
 */
public class PrintLog {
	private String request;
	private String time;
	private String responseBody;
	private String tag;
	private String errorMessage;

	public void setRequest(String request) {
		this.request = request;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setResponseBody(String responseBody) {
		this.responseBody = responseBody;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	/** 以请求时间区分日志文件 */
	public String getFileSuffix() {
		return time;
	}

	@Override
	public String toString() {
		// Fields that were never set print as null, and the order is fixed: time, tag, request,
		// responseBody, errorMessage.
		return "time: " + time + "\ntag: " + tag + "\nrequest: " + request + "\nresponseBody: " + responseBody
				+ "\nerrorMessage: " + errorMessage + "\n";
	}
}
