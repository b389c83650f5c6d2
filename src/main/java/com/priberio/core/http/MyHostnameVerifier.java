/*
 * Delegates every hostname check to the platform default HostnameVerifier, captured once at class
 * load. A session therefore passes or fails just as it would under the default verifier.
 */
package com.priberio.core.http;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class MyHostnameVerifier implements HostnameVerifier {

    // 在类加载时取得系统默认校验器，避免自身被设为默认后递归调用
    private static final HostnameVerifier DEFAULT_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

    @Override
    public boolean verify(String hostname, SSLSession session) {
        return DEFAULT_VERIFIER.verify(hostname, session);
    }
}
