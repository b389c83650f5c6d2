/*
 * Records one HTTP exchange. It copies the request text, time, response body, tag and error
 * message from an AbstractBaseOkHttp into a PrintLog and writes the text of that log to a file
 * under PribeRioConfig.rootDir.
 */
package com.priberio.core.exception.http;

import android.content.Context;

import com.priberio.common.PribeRioConfig;
import com.priberio.core.okhttp.base.AbstractBaseOkHttp;
import com.priberio.util.FileUtils;

public class PrintLogUtil {

	private static String logFilePrefix = "MTSLog";

	private static void writeLog(Context context, PrintLog log) {
		// The file name is MTSLog plus the log's suffix plus ".txt", so logs that share a suffix
		// go to the same file.
		String fn = logFilePrefix + log.getFileSuffix() + ".txt";
		String msg = log.toString();
		boolean res = FileUtils.writeFile(
				PribeRioConfig.rootDir + "/" + fn, msg);
		if (res == false) {
		} else {
		}
	}

	public static void logRequest(Context context, AbstractBaseOkHttp okHttp) {
		PrintLog log = new PrintLog();
		log.setRequest(okHttp.buildRequest().toString());
		log.setTime(okHttp.getTime());
		log.setResponseBody(okHttp.getResponseBody());
		// A null tag is stored as an empty string.
		log.setTag(okHttp.getTag() == null ? "" : okHttp.getTag());
		log.setErrorMessage(okHttp.getErrorMessage());
		writeLog(context, log);
	}

}
