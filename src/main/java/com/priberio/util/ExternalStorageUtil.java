/*
 * Checks whether external storage is mounted and builds the app directory path on it, creating
 * that directory if it is absent. getExternalStorageDir returns null when storage isn't mounted,
 * so callers must check for null. Otherwise it returns a builder holding the path with a trailing
 * separator.
 */
package com.priberio.util;

import android.os.Environment;

import java.io.File;

/**
 * 外部存储工具类
 */
public class ExternalStorageUtil {

    /**
     * 检测是否有sdcard
     *
     * @return true if external storage is mounted
     */
    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 获取sdcard下的应用目录路径，目录不存在时创建
     *
     * @return 外部储存路径
     */
    public static StringBuilder getExternalStorageDir() {
        StringBuilder sDir;
        if (isExternalStorageMounted()) {
            sDir = new StringBuilder();
            sDir.append(Environment.getExternalStorageDirectory().getAbsolutePath()).
                    append(File.separator).append(".Zhnx").append(File.separator);
            // The path ends in a separator, so createParentDirs treats everything before that last
            // separator as the parent and creates the directory itself.
            if (!FileUtils.isDirExists(sDir.toString())) {
                FileUtils.createParentDirs(sDir.toString());
            }
        } else {
            sDir = null;
        }
        return sDir;
    }
}
