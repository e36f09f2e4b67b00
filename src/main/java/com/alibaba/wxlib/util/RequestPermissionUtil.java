package com.alibaba.wxlib.util;

/**
 * Holds the callback of the pending overlay permission request for RequestPermissionActivity.
 */
public class RequestPermissionUtil {

    private static IWxCallback sCallback;

    /**
     * Returns the pending callback, or null, and forgets it so it is answered once.
     */
    public static synchronized IWxCallback getAndClearCallback() {
        IWxCallback callback = sCallback;
        sCallback = null;
        return callback;
    }
}
