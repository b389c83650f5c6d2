/*
 * Holds process-wide, mutable session and connection state as public static fields. It covers
 * credentials, user identity, login and online flags, notification settings and the server
 * address. Any class can read and overwrite these fields, and HttpUrlConfig reads serverAddress
 * when it builds its URLs.
 */
package com.priberio.common;

import com.priberio.modules.pojo.BingContentList;
import com.priberio.modules.pojo.Location;

import java.util.ArrayList;

public class IMConfig {

    public static String serverAddress ="s.company.example/app";
	public static final Boolean isDebug = false;

    public static String xmppHost = "localhost";
    public static String conferenceHost = "conference.localhost";

    public static String loginName = "";

    public static String loginPassword = "";

    public static String userId="";

    public static Boolean isLoggedIn=false;

    public static boolean notificationEnabled = true;

    public static ArrayList<BingContentList> bingContentList = new ArrayList<>();

    /**
     * Starts as null rather than as an empty string, unlike the other string fields here.
     */
    public static String pendingCode = null;

	public static Boolean isKitKatOrLater=false;

    public static Boolean isAutoLogin=true;

    public static boolean isFirstLaunch = false;

    public static String nickname = "";

    public static String avatarUrl = "";

    public static String token = "";

    public static String deviceId = "";

    public static boolean isOnline = true;

	private static Location currentLocation = null;
}
