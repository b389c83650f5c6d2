/*
 * Holds the media path: the external storage root, a separator, then the configured image
 * directory, fixed when the class loads.
 */
package com.priberio.util;

import android.os.Environment;

import com.priberio.common.PribeRioConfig;

import java.io.File;

public class MediaHelper {

    public static String mediaPath = Environment.getExternalStorageDirectory() + File.separator + PribeRioConfig.imageDir;

}
