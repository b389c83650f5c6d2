/*
 * Replaces a thread's handling of uncaught exceptions. When a crash occurs it shows a toast and
 * gathers the package version and every Build field into one Properties map. It then appends the
 * stack trace and either passes the text to a CrashBack or writes it to a file named with a
 * timestamp. uncaughtException drives the sequence, and handleException calls collectDeviceInfo
 * before saveCrashInfo because saving reads the map that collection fills. Afterwards the process
 * kills itself.
 */
package com.priberio.core.exception;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.priberio.util.ExternalStorageUtil;
import com.priberio.util.FileUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.Thread.UncaughtExceptionHandler;
import java.lang.reflect.Field;
import java.util.Properties;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
	// 系统默认的UncaughtException处理类
	private UncaughtExceptionHandler defaultHandler;
	// 程序的Context对象
	Context context;

	// 用来存储设备信息和异常信息
	private Properties deviceInfo = new Properties();
	private StringBuilder crashDir;
	private CrashBack crashBack;

	private CrashHandler(Context context) {
		this.context = context;
		// 保存错误报告文件的目录
		crashDir = ExternalStorageUtil.getExternalStorageDir();
	}

	/**
	 * After the report is handled, the thread pauses for two seconds so the toast thread and the
	 * file write have time to run. It then kills its own process, so no system crash dialog
	 * appears.
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		if (!handleException(ex) && defaultHandler != null) { // 如果用户没处理则让系统默认的异常处理器来处理
			defaultHandler.uncaughtException(thread, ex);
		} else { // 如果自己处理了异常，则不会弹出错误对话框，则需要手动退出app
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				Log.e("CrashHandler", "Error : ", e);
			}
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(10);
		}
	}

	/**
	 * 自定义错误处理,收集设备信息并保存错误报告.
	 * 
	 * @return 总是返回true
	 */
	private boolean handleException(Throwable ex) {
		if (ex != null) {
			final String message = ex.getLocalizedMessage();
			// The toast runs on a new thread that prepares its own Looper, because Toast needs a
			// Looper on the calling thread. loop() then keeps that thread alive to display the
			// toast until the process dies.
			new Thread() {
				public void run() {
					Looper.prepare();
					// 在页面上显示异常信息
					Toast.makeText(context,
							"Application error!---->\n" + message,
							Toast.LENGTH_LONG).show();

					Looper.loop();
				};
			}.start();

			// 收集设备参数信息
			collectDeviceInfo(context);
			// 保存日志文件
			String filePath = saveCrashInfo(ex);
			Log.e("error", filePath);
		}
		return true;
	}

	public void collectDeviceInfo(Context ctx) {
		try {
			// If the package is not found, the error is logged and collection continues with the
			// Build fields. A null versionName is stored as "not set".
			PackageInfo pi = ctx.getPackageManager().getPackageInfo(
					ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
			if (pi != null) {
				String versionName = pi.versionName == null ? "not set"
						: pi.versionName;
				deviceInfo.put("versionName", versionName);
				deviceInfo.put("versionCode", pi.versionCode);
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("CrashHandler", "Error while collect package info", e);
		}
		// Reads every declared field of Build through reflection. get(null) works because these
		// fields are static. A field that throws is logged and skipped, so the remaining fields
		// are still collected.
		Field[] fields = Build.class.getDeclaredFields();
		for (Field field : fields) {
			try {
				field.setAccessible(true);
				deviceInfo.put(field.getName(), field.get(null));
			} catch (Exception e) {
				Log.e("CrashHandler", "Error while collect crash info", e);
			}
		}
	}

	private String saveCrashInfo(Throwable ex) {
		String filepath = null;
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		// Writes the trace of the exception and then the trace of each cause in its chain into one
		// string. That string is stored under STACK_TRACE next to the device fields.
		ex.printStackTrace(pw);
		Throwable cause = ex.getCause();
		while (cause != null) {
			cause.printStackTrace(pw);
			cause = cause.getCause();
		}
		String result = sw.toString();
		pw.close();

		deviceInfo.put("STACK_TRACE", result);
		// If a CrashBack is set, the report goes only to it and the method returns null. Otherwise
		// the report is written to "crash-" plus the current millisecond count plus ".txt", and
		// the method returns that path, or null if the write threw.
		if (crashBack != null) {
			crashBack.onCrash(deviceInfo.toString());
		} else {
			try {
				long timestamp = System.currentTimeMillis();
				// 保存文件
				String path = crashDir.append("crash-").append(timestamp)
						.append(".txt").toString();
				FileUtils.writeFile(path, deviceInfo.toString());
				filepath = path;
			} catch (Exception e) {
				Log.e("CrashHandler",
						"an error occured while writing report file...", e);
			}
		}
		return filepath;
	}

	public interface CrashBack {
		public void onCrash(String log);
	}

}
