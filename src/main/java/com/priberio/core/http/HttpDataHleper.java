/*
 * Sends blocking HTTP POST requests through HttpURLConnection and returns the response body as a
 * String. Three transport methods (form-encoded with headers, raw body with headers, and body with
 * individually optional headers) share readStream, and the endpoint methods build JSON or form
 * payloads from their arguments and from static IMConfig and PribeRioConfig values before
 * delegating to one of them. Outcomes are reported inside the returned string rather than by
 * exceptions: a non-200 status gives "-1" or the status code, and an IOException gives "err: "
 * plus its message. The exception is postBody, which lets every failure propagate.
 */
package com.priberio.core.http;

import com.alibaba.fastjson.JSON;
import com.google.gson.JsonObject;
import com.priberio.common.HttpUrlConfig;
import com.priberio.common.IMConfig;
import com.priberio.common.PribeRioConfig;
import com.priberio.modules.pojo.NewProduct;
import com.priberio.modules.pojo.Product;
import com.priberio.util.LanguageUtil;
import com.priberio.util.MD5;
import com.priberio.util.log.Mylog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public final class HttpDataHleper {

    private static boolean isDebug = false;

    /**
     *     * 向指定URL發送POST方法的請求
     *     *
     *     * @param url
     *     *            發送請求的URL
     *     * @param params
     *     *            請求的參數集合
     *     * @return 远程资源的响应结果
     *    
     */
    public static String postFormWithHeaders(String url, Map<String, String> headers, Map<String, String> params,
                                             String encode) {

        // The body is built before the connection opens so that its length can go into
        // Content-Length. Values are already URL-encoded, so the default-charset getBytes sees
        // only ASCII. For example, {a="x y"} with UTF-8 becomes "a=x+y", which is 5 bytes.
        byte[] data = buildEncodedForm(params, encode).toString().getBytes();
        String response = "";
        try {

            URL restURL = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) restURL.openConnection();
            // Only the connect phase is limited, to 6000 ms. No read timeout is set here, so
            // waiting for the response has no limit from this method.
            conn.setConnectTimeout(1000 * 6);// 此处是连接超时
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setUseCaches(false);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestProperty("Content-Length", String.valueOf(data.length));
            // Caller headers are applied after the defaults, so a caller can replace Content-Type
            // or Content-Length by passing the same key.
            if (null != headers) {
                for (Map.Entry<String, String> h : headers.entrySet()) {
                    conn.setRequestProperty(h.getKey(), h.getValue());
                }
            }
            // The body must be written before getResponseCode. Reading the status is what
            // completes the request and sends it.
            conn.getOutputStream().write(data);
            int rc = conn.getResponseCode();
            // Only status 200 counts as success. Any other code, 204 included, returns "-1" and
            // the response body is never read.
            if (rc == 200) {
                response = readStream(conn.getInputStream());
            } else {
                response = "-1";
            }
        } catch (IOException e) {
            // A connection or read failure becomes a string starting with "err: ", so callers must
            // check the text instead of catching an exception.
            response = "err: " + e.getMessage();
        }
        return response;
    }

    /**
     *     * 向指定URL發送POST方法的請求
     *     *
     *     * @param url
     *     *            發送請求的URL
     *     * @param body
     *     *            请求的参数 String
     *     * @return 远程资源的响应结果
     *    
     */
    public static String postBody(String url, String body, Map<String, String> headers, String encode,
                                  String contenttype) {

        PrintWriter out = null;
        String data = "";
        try {
            URL restURL = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) restURL.openConnection();
            conn.setConnectTimeout(1000 * 6);// 此处是连接超时
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setUseCaches(false);
            // The same contenttype value is sent as both Content-Type and Accept.
            conn.setRequestProperty("Content-Type", contenttype);

            conn.setRequestProperty("Accept", contenttype);

            // These headers are applied last, so a caller can replace the Content-Type or Accept
            // set just above.
            if (null != headers) {
                for (Map.Entry<String, String> h : headers.entrySet()) {
                    conn.setRequestProperty(h.getKey(), h.getValue());
                }
            }

            // The body is encoded with the encode charset. An unknown charset name raises
            // UnsupportedEncodingException, which reaches the caller through the catch below.
            out = new PrintWriter(new OutputStreamWriter(conn.getOutputStream(), encode));
            // 发送请求参数
            out.write(body);
            out.flush();
            out.close();

            int rc = conn.getResponseCode();
            // The status, and on success the full body, are passed to Mylog.error on every call.
            Mylog.error("HttpDataHleper", "get response: " + rc);
            if (rc == 200) {
                data = readStream(conn.getInputStream());
                Mylog.error("HttpDataHleper", "get info: " + data);
            } else {
                data = "-1";
            }
        } catch (Exception e) {

            // Unlike the other senders, this one lets every exception reach the caller unchanged,
            // checked IOException included. The throw keyword only satisfies the compiler, because
            // rethrowUnchecked never returns normally.
            throw rethrowUnchecked(e);
        }

        return data;
    }

    /**
     * Each of contenttype, accept, userPass and contentLength is optional; null or empty values
     * are skipped. contentLength is sent exactly as given and is not checked against content.
     * userPass becomes the raw Authorization header value.
     */
    public static String postWithHeaders(String url, String content, String contentLength,
                                         String encode, String contenttype, String accept, String userPass) {

        PrintWriter out = null;
        String data = "";
        try {
            URL restURL = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) restURL.openConnection();
            conn.setConnectTimeout(1000 * 6);        // 此處是連接超時
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setUseCaches(false);
            if (null != contenttype && contenttype.length() > 0) {
                conn.setRequestProperty("Content-Type", contenttype);  //application/json等
            }
            if (null != accept && accept.length() > 0) {
                conn.setRequestProperty("Accept", accept);
            }

            if (null != userPass && userPass.length() > 0) {
                conn.setRequestProperty("Authorization", userPass);
            }
            if (null != contentLength && contentLength.length() > 0) {
                conn.setRequestProperty("Content-Length", contentLength);
            }

            out = new PrintWriter(new OutputStreamWriter(conn.getOutputStream(), encode));
            // 發送請求參數
            out.write(content);
            out.flush();
            out.close();

            int rc = conn.getResponseCode();
            if (rc == 200) {
                data = readStream(conn.getInputStream());
            } else {
                Mylog.error("HttpDataHleper", " response: " + rc);
                // A non-200 status is returned as its decimal text; for example, 404 gives "404".
                // Only IOException is caught below, so other runtime exceptions still propagate.
                data = rc + "";
            }
        } catch (IOException e) {
            String ex = e.getMessage();
            Mylog.error("HttpDataHleper", " IOException: " + ex);
            data = "err: " + ex;
        }
        return data;
    }

    /*
     *  扫码 
     */
    public static String uploadProduct(Product p) {
        // When IMConfig.isLoggedIn is false, the userid sent is "-1". Otherwise it is
        // IMConfig.loginPassword.
        String id = "-1";

        if (IMConfig.isLoggedIn) {
            id = IMConfig.loginPassword;
        }

        NewProduct newProduct = new NewProduct();
        newProduct.userid = id;
        newProduct.lang = LanguageUtil.getLanguageMode();
        newProduct.scantype = PribeRioConfig.cameraMode;
        newProduct.code = p.code;
        newProduct.lon = p.location_x;
        newProduct.lat = p.location_y;
        newProduct.addr = p.location_adr;
        // The timestamp is the current epoch time in milliseconds, as text.
        newProduct.timestamp = "" + System.currentTimeMillis();
        newProduct.suntechkey = p.suntechkey;
        newProduct.model = IMConfig.nickname;

        //用户昵称为空
        if (newProduct.model != null && newProduct.model.equals("")) {
            newProduct.model = "null";
        }
        newProduct.imei = IMConfig.avatarUrl;

        //用户头像URL为空
        if (newProduct.imei != null && newProduct.imei.equals("")) {
            newProduct.imei = "null";
        }
        newProduct.counterfeit = p.counterfeit;
        newProduct.type = p.scanType;
        newProduct.osversion = PribeRioConfig.account;

        // fastjson serializes the NewProduct fields. The result is posted as JSON with no
        // Authorization or Content-Length header.
        String data = JSON.toJSONString(newProduct);
        Mylog.error("HttpDataHleper", "64000000" + data);
        String strResult = postWithHeaders(HttpUrlConfig.pluginScanUrl, data, null, "UTF-8", "application/json", "application/json", null);
        Mylog.error("HttpDataHleper", "strResult" + strResult);
        return strResult;
    }

    /*app版本更新***/
    public static String getAppInfo(String id) {

        // The JSON is built by concatenation with id placed between quotes as given; for example,
        // id abc gives {"appid":"abc"}.
        String info = "{\"appid\":\"" + id + "\"}";
        String strResult = postWithHeaders(HttpUrlConfig.updateAppVersionUrl, info, null, "UTF-8", "application/json", "application/json", null);
        return strResult;
    }

    /*
     *忘记密码
     */
    public static String resetPassword(String psw, String account, String newPsw) {
        // The request carries only the account as username and MD5.md5(newPsw) as newpassword.
        String psw2 = MD5.md5(newPsw);
        JsonObject jObject = new JsonObject();
        jObject.addProperty("username", account);
        jObject.addProperty("newpassword", psw2);
        String info = jObject.toString();
        String strResult = postWithHeaders(HttpUrlConfig.forgotPasswordUrl, info, null, "UTF-8", "application/json", "application/json", null);
        return strResult;
    }

    /*
     * 修改密码 
     */
    public static String changePassword(String account, String psw, String newPsw) {
        // These values go out form-encoded as given, without the MD5.md5 step used by
        // resetPassword. HashMap ordering decides the order of the fields.
        Map<String, String> params = new HashMap<>();
        params.put("username", account);
        params.put("oldpassword", psw);
        params.put("newpassword", newPsw);

        String strResult = postFormWithHeaders(HttpUrlConfig.updateUserPasswordUrl, null, params, "UTF-8");
        return strResult;

    }

    /*
     *  登录
     */
    public static String postJson(Map<String, String> params) {

        // Every login request carries this fixed apikey header.
        Map<String, String> header = new HashMap<>();
        header.put("apikey", "YOUR_API_KEY");

        // Each map entry becomes a JSON string property. Because the request goes through
        // postBody, failures reach the caller as exceptions instead of "err: " text.
        JsonObject jsonData = new JsonObject();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            jsonData.addProperty(entry.getKey(), entry.getValue());
        }
        String strResult = postBody(HttpUrlConfig.shopLoginUrl, jsonData.toString(), header, "UTF-8", "application/json");
        Mylog.error("HttpDataHleper", "strResult:" + strResult);
        return strResult;
    }

    /*
     *  登录绑定
     */
    public static String loginWithUuid(String account, String uuid) {
        JsonObject jObject = new JsonObject();
        jObject.addProperty("username", account);
        jObject.addProperty("uuid", uuid);

        String info = jObject.toString();
        String strResult = postWithHeaders(HttpUrlConfig.addUserBindAccountUrl, info, null, "UTF-8", "application/json", "application/json", null);
        return strResult;
    }

    /*
     * 免登录绑定
     */
    public static String getUserByUuid(String uuid) {

        JsonObject jObject = new JsonObject();
        jObject.addProperty("uuid", uuid);
        String info = jObject.toString();
        String strResult = postWithHeaders(HttpUrlConfig.checkUuidBindUrl, info, null, "UTF-8", "application/json", "application/json", null);
        return strResult;
    }

    /*
     * 机型兼容性检查
     * @param brand 手机品牌 model手机型号 ostype安卓or苹果   
     */
    public static String checkMachineModel(String brand, String model, String ostype) {

        JsonObject jObject = new JsonObject();
        jObject.addProperty("brand", brand);
        jObject.addProperty("model", model);
        jObject.addProperty("ostype", ostype);
        String info = jObject.toString();
        // The URL and payload are logged before the request, and the result is logged after it.
        Mylog.error("HttpDataHleper", "checkMachineModel() url = " + HttpUrlConfig.incompatibleModelCheckUrl + " params = " + info);
        String strResult = postWithHeaders(HttpUrlConfig.incompatibleModelCheckUrl, info, null, "UTF-8", "application/json", "application/json", null);
        Mylog.error("HttpDataHleper", "checkMachineModel()  strResult = " + strResult);
        return strResult;
    }

    /**
     *    * 返回读取流到的文本
     *  
     */
    private static String readStream(InputStream in) throws IOException {
        // The stream is read in 1024-byte chunks until read returns -1. The stream is closed in
        // finally even when a read fails.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int len = 0;
        try {
            while ((len = in.read(buf)) != -1) {
                bos.write(buf, 0, len);
            }
        } finally {
            in.close();
        }
        // The bytes are decoded with the platform default charset, whatever encode or response
        // header the request used.
        return new String(bos.toByteArray());
    }

    /**
     *     * 返回表單數據的缓冲區
     *     *
     *     * @param fields
     *     *            表單的屬性集合
     *     * @param encode
     *     *            數據屬性值編碼的字符集
     *     * @return
     *    
     */
    private static StringBuffer buildEncodedForm(Map<String, String> fields, String encode) {
        // A null or empty map makes the code below throw. The exception is caught and printed, and
        // an empty buffer is returned, so the request goes out with no body.
        StringBuffer tmp = new StringBuffer();
        try {
            for (Map.Entry<String, String> en : fields.entrySet()) {
                String key = en.getKey();
                String value = en.getValue();
                // Only values are URL-encoded; keys are appended as given.
                tmp.append(key).append("=").append(URLEncoder.encode(value, encode)).append("&");
            }
            // This removes the trailing separator, so "a=1&b=2&" becomes "a=1&b=2". With no
            // entries, the call throws and the catch block handles it.
            tmp.deleteCharAt(tmp.length() - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tmp;
    }

    // 将受检异常原样抛出，调用方无需声明
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // At the call site T is inferred as RuntimeException, and the cast is erased at runtime,
        // so the original exception object is thrown with its own type and stack.
        throw (T) thrown;
    }
}
