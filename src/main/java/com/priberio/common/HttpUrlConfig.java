/*
 * Holds the app's request endpoints as public static strings, grouped into app, shop, binding and
 * help-page addresses. Several of them are built from IMConfig.serverAddress when this class
 * initializes.
 */
package com.priberio.common;

public class HttpUrlConfig {
    /* App请求URLs */
    public static String forgotPasswordUrl = "https://im.company.example/RestFul/forgotpassword";
    public static String updateUserPasswordUrl = "https://im.company.example/RestFul/updateuserpassword";
    /**
     * This string is joined once, when this class is first loaded, so reassigning
     * IMConfig.serverAddress afterwards does not change this URL or the other server-based ones.
     */
    public static String updateAppVersionUrl = "http://"+IMConfig.serverAddress+"/app/plugins/updateAppVersion";

    /* Shop请求URLs */
	public static String shopLoginUrl = "http://shop.company.example/api.php/Api/login";
	/**
	 * Keeps a trailing slash, so callers append the next path segment directly.
	 */
	public static String shopJumpUrl = "http://shop.company.example/api.php/Api/jump/";
	/**
	 * Ends in '?', so callers append a query string directly.
	 */
	public static String shopScanUrl = "http://shop.company.example/Scan/index.html?";

    public static String checkUuidBindUrl = "http://im.company.example/RestFul/checkuuidisbinduseraccount";
    public static String addUserBindAccountUrl = "http://im.company.example/RestFul/adduserbindaccount";
    public static String pluginScanUrl = "http://" + IMConfig.serverAddress + "/plugins/scan";
    public static String selectUserListByPageUrl = "http://im.company.example/RestFul/selectuserlistbypage";

    public static String incompatibleModelCheckUrl = "http://"+  IMConfig.serverAddress+"/plugins/incompatibleModel/check";

    /* Help pages URLs */
    public static String helpUrl = "http://f.company.example:88/help/index.html";
    public static String localHelpUrl = "http://192.168.1.119:8080/web/help/index.html";
    /**
     * Copies helpUrl's value at class initialization, so reassigning helpUrl later leaves
     * defaultHelpUrl unchanged.
     */
    public static String defaultHelpUrl = HttpUrlConfig.helpUrl;
}
