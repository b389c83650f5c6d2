/*
 * Checks reachability by opening a TCP connection to IMConfig.serverAddress with a three-second
 * timeout and closing it at once. It blocks for up to that timeout, so it must be called off the
 * main thread.
 */
package com.priberio.util;

import com.priberio.common.IMConfig;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;

/**
 * 服务器连通性检测
 */
public class NetUtil {

    private static final int timeoutMs = 3000;

    /**
     * 服务器(IMConfig.serverAddress)能否在超时内建立连接
     */
    public static boolean isNetworkAvailable() {
        Socket socket = new Socket();
        try {
            // A malformed address throws MalformedURLException, which is an IOException, so it
            // returns false. An address without a port gives -1 below and falls back to 80, the
            // http default.
            URL url = new URL("http://" + IMConfig.serverAddress);
            int port = url.getPort() == -1 ? url.getDefaultPort() : url.getPort();
            socket.connect(new InetSocketAddress(url.getHost(), port), timeoutMs);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            try {
                // Runs on both the success and the failure path, so the socket is always released.
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
