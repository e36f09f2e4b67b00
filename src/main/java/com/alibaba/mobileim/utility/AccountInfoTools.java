package com.alibaba.mobileim.utility;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.wxlib.util.IMPrefsTools;
import com.alibaba.wxlib.util.SysUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Which account domain prefix (the 8 letters before a short id, e.g. "cntaobao") belongs to which
 * app key. The pairs are registered with initLocalAppKeysInfo and kept in the app's preferences
 * too, so a later run finds them through prepareTargetKey before they are registered again.
 */
public class AccountInfoTools {

    private static final String TAG = "AccountInfoTools";

    private static final String PREFS_NAME = "yw_appkey_prefix";

    private static final int PREFIX_LENGTH = 8;

    private static final Map<String, String> sAppKeyToPrefix = new ConcurrentHashMap<String, String>();

    private static final Map<String, String> sPrefixToAppKey = new ConcurrentHashMap<String, String>();

    /**
     * Registers the prefix of each app key of appKeyPrefixes (app key to prefix) and stores them.
     * A prefix already registered for another app key now answers getAppKey with this one. The
     * app id the keys were prepared with is only logged.
     */
    public static void initLocalAppKeysInfo(Map<String, String> appKeyPrefixes, int appId) {
        WxLog.d(TAG, "initLocalAppKeysInfo appId=" + appId + " " + appKeyPrefixes);
        SharedPreferences.Editor editor = IMPrefsTools.getPreferences(SysUtil.sApp, PREFS_NAME).edit();
        for (Map.Entry<String, String> entry : appKeyPrefixes.entrySet()) {
            sAppKeyToPrefix.put(entry.getKey(), entry.getValue());
            sPrefixToAppKey.put(entry.getValue(), entry.getKey());
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.apply();
    }

    /**
     * Makes the prefix of appKey known when it was stored by an earlier run but not registered in
     * this one.
     */
    public static void prepareTargetKey(String appKey) {
        if (TextUtils.isEmpty(appKey) || sAppKeyToPrefix.containsKey(appKey)) {
            return;
        }
        String prefix = IMPrefsTools.getPreferences(SysUtil.sApp, PREFS_NAME).getString(appKey, null);
        if (!TextUtils.isEmpty(prefix)) {
            sAppKeyToPrefix.put(appKey, prefix);
            if (!sPrefixToAppKey.containsKey(prefix)) {
                sPrefixToAppKey.put(prefix, appKey);
            }
        }
    }

    /**
     * The prefix of appKey's accounts. A registered prefix given as the app key is its own prefix.
     * "" when neither is known.
     */
    public static String getPrefix(String appKey) {
        if (TextUtils.isEmpty(appKey)) {
            return "";
        }
        String prefix = sAppKeyToPrefix.get(appKey);
        if (prefix != null) {
            return prefix;
        }
        if (sPrefixToAppKey.containsKey(appKey)) {
            return appKey;
        }
        return "";
    }

    /**
     * The app key registered for prefix, "" when none is.
     */
    public static String getAppKey(String prefix) {
        if (TextUtils.isEmpty(prefix)) {
            return "";
        }
        String appKey = sPrefixToAppKey.get(prefix);
        return appKey != null ? appKey : "";
    }

    /**
     * The app key of the prefix that starts the long user id, "" when the id is shorter than a
     * prefix or its prefix is not registered.
     */
    public static String getAppkeyFromUserId(String longUserId) {
        if (longUserId == null || longUserId.length() < PREFIX_LENGTH) {
            return "";
        }
        return getAppKey(longUserId.substring(0, PREFIX_LENGTH));
    }

    /**
     * The long id of userId in appKey's domain: its prefix followed by the lowercased user id.
     */
    public static String getLongUserId(String appKey, String userId) {
        return getPrefix(appKey) + userId.toLowerCase();
    }
}
