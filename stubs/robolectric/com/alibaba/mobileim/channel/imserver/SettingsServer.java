// Stands in for the IM service's HTTP settings server (it can't be had): a small HTTP server on
// this machine's loopback address that answers the settings addresses of HttpChannel from
// ImServer's state. PC_ONLINE_NOTIFY (HttpChannel.sPCOnlineNotifyUrl): given "uid" and "notify"
// ("1" or "0") it keeps the account's setting whether its phone notifies while its PC client is
// online; it answers {"notify": 1 or 0}, the account's value. CHILD_ACCOUNT
// (HttpChannel.sRedirectChildAccountUrl): given "targetId", the short name of an account of the
// site (prefix "cnalichn", as WWInterceptor and WXAliUtil.getNameWithAliPrefix read it), it answers
// {"childId": short name of the child account that serves it} (ImServer.childAccountFor). An
// unknown account or a bad request gets an error status.
package com.alibaba.mobileim.channel.imserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsServer {

    public static final String PC_ONLINE_NOTIFY = "/pconlinenotify";
    public static final String CHILD_ACCOUNT = "/childaccount";

    private static final String SITE_PREFIX = "cnalichn";

    private static SettingsServer sInstance;

    private final HttpServer mServer;

    private SettingsServer() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        mServer.start();
    }

    /** The server, started on a free loopback port at the first call. */
    public static synchronized SettingsServer getInstance() {
        if (sInstance == null) {
            try {
                sInstance = new SettingsServer();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return sInstance;
    }

    /** The address of path on this server. */
    public String url(String path) {
        return "http://" + mServer.getAddress().getAddress().getHostAddress() + ":"
                + mServer.getAddress().getPort() + path;
    }

    private void answer(HttpExchange exchange) throws IOException {
        int status = HttpURLConnection.HTTP_OK;
        JSONObject body = new JSONObject();
        try {
            Map<String, String> form = form(exchange.getRequestBody());
            String uid = form.get("uid");
            String path = exchange.getRequestURI().getPath();
            ImServer server = ImServer.getInstance();
            if (CHILD_ACCOUNT.equals(path) && form.get("targetId") != null) {
                String child = server.childAccountFor(SITE_PREFIX + form.get("targetId"));
                body.put("childId", child.substring(SITE_PREFIX.length()));
            } else if (uid == null || !PC_ONLINE_NOTIFY.equals(path)) {
                status = HttpURLConnection.HTTP_NOT_FOUND;
            } else {
                if (form.containsKey("notify")) {
                    server.setNotifyWhenPcOnline(uid, !"0".equals(form.get("notify")));
                }
                body.put("notify", server.isNotifyWhenPcOnline(uid) ? 1 : 0);
            }
        } catch (IllegalArgumentException | JSONException e) {
            status = HttpURLConnection.HTTP_NOT_FOUND;
        }
        byte[] bytes = body.toString().getBytes("UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        exchange.close();
    }

    /** The fields of a url-encoded form. */
    private static Map<String, String> form(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : bytes.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }
}
