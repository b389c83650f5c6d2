/*
 * Holds a formats directory path under external storage, fixed when the class loads.
 */
package com.priberio.util;

import android.os.Environment;

public class MyFileUtils {
    public static String formatsPath = Environment.getExternalStorageDirectory() + "/formats/";
}
