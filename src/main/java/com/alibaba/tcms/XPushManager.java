package com.alibaba.tcms;

/**
 * Push of this app: asks the push service for the app's client id.
 */
public class XPushManager {
    /**
     * App key of the running app; MiPushBroadcastReceiver keeps the MiPush regId under it.
     */
    public static String appKey;

    private static XPushManager instance = new XPushManager();

    private XPushManager() {
    }

    public static XPushManager getInstance() {
        return instance;
    }

    /**
     * Returns the client id of appKey, registering it on the first call, or null when the push
     * service answers with an error.
     */
    public String getClientId(String appKey) {
        TCMResult<String> result = TCMPushIO.getInstance().getClientId(appKey, null);
        if (result.getCode() == 0) {
            return result.getData();
        }
        return null;
    }
}
