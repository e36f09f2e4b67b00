package com.alibaba.mobileim;

import android.app.Application;
import android.content.res.Resources;

import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.utility.AccountInfoTools;
import com.alibaba.tcms.VConnManager;
import com.alibaba.tcms.XPushManager;
import com.alibaba.wxlib.util.SysUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's process-wide settings: the app id, ttid and app key the app was prepared with, and
 * the app's resources looked up by name.
 */
public class YWChannel {

    private static final String TAG = "YWChannel";

    private static final YWChannel sInstance = new YWChannel();

    protected YWChannel() {
    }

    public static YWChannel getInstance() {
        return sInstance;
    }

    /**
     * Records the app's id, ttid and app key for the SDK, the channel and the push service.
     */
    protected static void prepareImpl(Application application, int appId, String ttid, String appKey) {
        WxLog.i(TAG, "prepareImpl appId=" + appId + " ttid=" + ttid + " appKey=" + appKey);
        SysUtil.setApplication(application);
        SysUtil.sAPPID = appId;
        SysUtil.sTTID = ttid;
        SysUtil.sAppKey = appKey;
        VConnManager.appKey = appKey;
        XPushManager.appKey = appKey;
    }

    /**
     * As the four-argument form; the app's own accounts carry prefix, so appKey's accounts are
     * long ids of prefix.
     */
    protected static void prepareImpl(Application application, int appId, String ttid, String appKey, String prefix) {
        prepareImpl(application, appId, ttid, appKey);
        Map<String, String> appKeyInfo = new HashMap<String, String>();
        appKeyInfo.put(appKey, prefix);
        AccountInfoTools.initLocalAppKeysInfo(appKeyInfo, appId);
    }

    public static int getAppId() {
        return SysUtil.sAPPID;
    }

    /**
     * Empty until the SDK is prepared.
     */
    public static String getAppKey() {
        return SysUtil.sAppKey;
    }

    public static boolean isDebug() {
        return SysUtil.isDebug();
    }

    public static Resources getResources() {
        return SysUtil.getApplication().getResources();
    }

    /**
     * The package the app's resources (and its R class) are generated in.
     */
    public static String getResourcesPackageName() {
        return SysUtil.getApplication().getPackageName();
    }

    /**
     * The id of the resource name of type (e.g. "drawable", "string"), or 0 when there is none.
     */
    public static int getIdByName(String type, String name) {
        return getResources().getIdentifier(name, type, getResourcesPackageName());
    }

    /**
     * Nothing to switch: the SDK has no second auto login (it logs in only when asked to).
     */
    public static void setEnableAutoLogin2(boolean enable) {
    }
}
