/*
 * Opens and closes the shared log writer in LogUtil as external storage is mounted and unmounted.
 * On mount it makes sure the log directory and file exist and starts a fresh file once the old one
 * grows past 2,000,000 bytes. It then opens an appending stream wrapped in a GBK writer and stores
 * both in LogUtil's static fields. On unmount it clears the file reference and closes the writer,
 * then the stream. Broadcasts with no action are ignored.
 */
package com.priberio.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.priberio.util.log.Mylog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

final class MediaReceiver extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action != null) {
            // The action is compared as a literal string, which matches the platform's
            // media-mounted broadcast.
            if (action.equals("android.intent.action.MEDIA_MOUNTED")) {
                File dir = new File(LogUtil.logDir);
                // logFile is assigned before the directory checks, so it already points at the new
                // path even if mkdirs fails and the method returns.
                LogUtil.logFile = new File(LogUtil.logDir + "qccheckLog.txt");
                // The file name is appended directly to logDir, so logDir must end with a
                // separator.
                if (!dir.exists()) {
                    Mylog.info("LogUtil", "Create the path:" + LogUtil.logDir);
                    if (!dir.mkdirs()) {
                        Mylog.error("LogUtil", "mkdir error:" + LogUtil.logDir);
                        return;
                    }
                }
                if (!LogUtil.logFile.exists()) {
                    Mylog.info("LogUtil", "Create the file:qccheckLog.txt");
                    try {
                        // createNewFile returning false means the file could not be created as
                        // new; mount handling stops there, leaving the writer unset.
                        if (!LogUtil.logFile.createNewFile()) {
                            Mylog.error("LogUtil", "createNewFile error:qccheckLog.txt");
                            return;
                        }
                    } catch (IOException e) {
                        // An IOException is only printed; the flow goes on to open the stream,
                        // which creates the file if it can.
                        e.printStackTrace();
                    }
                } else if (LogUtil.logFile.length() > 2000000L) {
                    LogUtil.logFile.delete();
                    try {
                        if (!LogUtil.logFile.createNewFile()) {
                            Mylog.error("LogUtil", "createNewFile error:qccheckLog.txt");
                            return;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    // true opens in append mode, so new entries go after any existing content.
                    LogUtil.fileStream = new FileOutputStream(LogUtil.logFile, true);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    return;
                }
                try {
                    // GBK sets how text is encoded in the file; if it is unsupported, the
                    // exception is printed and writer is not replaced, while fileStream stays set.
                    LogUtil.writer = new OutputStreamWriter(LogUtil.fileStream, "GBK");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else if (action.equals("android.intent.action.MEDIA_UNMOUNTED")) {
                LogUtil.logFile = null;
                // The writer is closed first, so the text it still holds reaches the file.
                if (LogUtil.writer != null) {
                    try {
                        LogUtil.writer.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    LogUtil.writer = null;
                }
                // Closing the writer already closes this stream too; closing it here and dropping
                // the reference also covers a stream whose writer was never made.
                if (LogUtil.fileStream != null) {
                    try {
                        LogUtil.fileStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    LogUtil.fileStream = null;
                }
            }
        }
    }
}
