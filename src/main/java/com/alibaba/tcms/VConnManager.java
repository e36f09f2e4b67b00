package com.alibaba.tcms;

/**
 * Connection of this app to the push service.
 */
public class VConnManager {
    /**
     * App key of the running app; SDKHelper puts it in the app's ClientRegInfo.
     */
    public static String appKey;
}
