/*
 * Stand-in for the product server, an outside server that can't be had here: a small HTTP server
 * on a free local port that answers the app's POST .../plugins/scan from the product table in
 * stubs/products.csv.
 */
package com.priberio.stubs;

import com.priberio.common.IMConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * Takes the code out of the posted "code" as the app does (field 1, from character 14 up to the
 * next '.'). A known code gets {"code":"0","msg":...,"erpip":page URL,"point":points}, where the
 * page URL's query starts with uid=company id&code=code; an unknown one gets code "1" and a
 * message.
 */
public class ProductServerStub {

    private static ProductServerStub instance;

    private final HttpServer server;
    private final Map<String, String[]> products = new HashMap<String, String[]>();

    /**
     * Starts the server once and points IMConfig.serverAddress at it. HttpUrlConfig reads the
     * address when it loads, so this comes before the app's first product request.
     */
    public static synchronized ProductServerStub start() throws IOException {
        if (instance == null) {
            instance = new ProductServerStub();
        }
        IMConfig.serverAddress = instance.getAddress() + "/app";
        return instance;
    }

    private ProductServerStub() throws IOException {
        for (String line : Files.readAllLines(Paths.get("stubs", "products.csv"), StandardCharsets.UTF_8)) {
            String[] fields = line.split(",");
            if (!line.startsWith("#") && fields.length == 3) {
                products.put(fields[0], fields);
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/app/plugins/scan", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] reply = answer(readAll(exchange.getRequestBody())).getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, reply.length);
                OutputStream out = exchange.getResponseBody();
                out.write(reply);
                out.close();
            }
        });
        server.start();
    }

    /** host:port */
    public String getAddress() {
        return server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    private String answer(String request) {
        try {
            String[] fields = new JSONObject(request).getString("code").split(",");
            String code = fields.length > 1 && fields[1].length() > 14 ? fields[1].substring(14) : "";
            code = code.contains(".") ? code.substring(0, code.indexOf(".")) : code;
            String[] product = products.get(code);
            JSONObject reply = new JSONObject();
            if (product == null) {
                return reply.put("code", "1").put("msg", "未找到该产品").toString();
            }
            String page = "http://" + getAddress() + "/web/product.html?uid=" + product[1] + "&code=" + code;
            return reply.put("code", "0").put("msg", "ok").put("erpip", page).put("point", product[2]).toString();
        } catch (JSONException e) {
            return "{\"code\":\"2\",\"msg\":\"bad request\"}";
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
