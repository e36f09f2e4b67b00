package com.alibaba.mobileim.xplugin.fulllink.login;

import com.alibaba.mobileim.channel.util.WxLog;

/**
 * Trace of the login path through InetIO: each step is written to the log with the account and
 * the server time the caller passes. Nothing is uploaded.
 */
public class LoginFullLinkUtil {

    private static final String TAG = "LoginFullLink";

    /**
     * InetIO.login has queued the login.
     */
    public static void inetioLogin(String account, long serverTime) {
        trace("inetioLogin", account, serverTime, null);
    }

    /**
     * The queued login starts on the InetIO handler.
     */
    public static void inetioLaunchLogin(String account, long serverTime) {
        trace("inetioLaunchLogin", account, serverTime, null);
    }

    public static void inetioLoginSuccess(String account, long serverTime) {
        trace("inetioLoginSuccess", account, serverTime, null);
    }

    public static void inetioLoginFailed(String account, long serverTime, String code) {
        trace("inetioLoginFailed", account, serverTime, code);
    }

    public static void inetioLogout(String account, long serverTime) {
        trace("inetioLogout", account, serverTime, null);
    }

    private static void trace(String step, String account, long serverTime, String code) {
        StringBuilder sb = new StringBuilder();
        sb.append(step).append(", account:").append(account).append(", serverTime:").append(serverTime);
        if (code != null) {
            sb.append(", code:").append(code);
        }
        WxLog.i(TAG, sb.toString());
    }
}
