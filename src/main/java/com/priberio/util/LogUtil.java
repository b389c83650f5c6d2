/*
 * Static holder for local log state. MediaReceiver opens the writer, file stream and file on a
 * media mount and closes them on unmount. It also holds the configured log directory and a flag
 * that starts disabled.
 */
package com.priberio.util;

import android.content.BroadcastReceiver;

import com.priberio.common.PribeRioConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

/**
 * 日志系统
 */
public class LogUtil {

	static OutputStreamWriter writer;
	static File logFile = null;
	public static final String logDir = PribeRioConfig.logDir;
	static FileOutputStream fileStream = null;

	/** 启用本地日志 */
	private static boolean enabled = false;

	private static BroadcastReceiver mediaReceiver = new MediaReceiver();

}
