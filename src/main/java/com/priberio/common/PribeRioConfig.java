/*
 * Holds global settings for scanning as public static fields. These cover session identity, sound,
 * vibration and debug switches, location, scan and camera modes, and a set of storage paths. All
 * the paths derive from one root directory on external storage.
 */
package com.priberio.common;

import android.os.Environment;

public class PribeRioConfig {
    public static boolean isCheckEnabled = true;

    public static String uid;

    public static String account;

    public static String sessionToken;

    /**
     * Resolved once, when this class loads, from the external storage root. Every directory below
     * is this root plus a fixed suffix that ends in a slash.
     */
    public static final String rootDir = Environment.getExternalStorageDirectory() + "/priberio/qcheck";
    public static final String iconDir = rootDir + "/icons/";
    public static final String imageDir = rootDir + "/images/";
    public static final String logDir = rootDir + "/log/";
    public static final String audioDir = rootDir + "/audio/";
    public static final String fileDir = rootDir + "/file/";
    public static final String tempDir = rootDir + "/temp/";

    public static int scanMode = 1;

    public static boolean isSoundEnabled = true;

    public static boolean isDebugMode = false;

    public static Float latitude = 0f;

    public static Float longitude = 0f;

    public static boolean isVibrateEnabled = true;

    /**
     * Evaluated in int arithmetic as 1000*60*60*24 = 86,400,000, which fits in an int, and then
     * widened to long.
     */
    public static long oneDayMillis = 1000 * 60 * 60 * 24;

    public static String checkMachineKeyName = "priberio_checkmachine_key";

    /**
     * Unlike the directories above, this is the path of a single file inside a BluetoothScan
     * subfolder of the root.
     */
    public static final String bluetoothResultFile = rootDir + "/BluetoothScan/CodeResult.txt";

    public static int cameraMode = 0;

    public static int totalCount = 0;

    public static String lastScanResult = "";
}
