/*
 * Serializable wrapper for one int result code, 0 by default; RESULT_OK gives 200 as the value to
 * compare it against.
 */
package com.priberio.modules.pojo;

import java.io.Serializable;

public class HttpResultWrap implements Serializable {
	public static final int RESULT_OK = 200;
	
	/**
	 * A fixed serialVersionUID keeps serialized instances readable after the class changes.
	 */
	private static final long serialVersionUID = -3498981987799174708L;

	private int resultCode = 0;

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public int getResultCode() {
		return resultCode;
	}
	
	@Override
	public String toString() {
		return "HttpResultWrap [resultCode=" + resultCode +"]";
	}
}
