package com.alibaba.wxlib.util;

/**
 * Holds the callback of the pending overlay permission request for RequestPermissionActivity.
 */
public class RequestPermissionUtil {

    private static IWxCallback sCallback;

    /**
     * Set before starting RequestPermissionActivity for the overlay permission; it answers callback.
     */
    public static synchronized void setCallback(IWxCallback callback) {
        sCallback = callback;
    }

    /**
     * Returns the pending callback, or null, and forgets it so it is answered once.
     */
    public static synchronized IWxCallback getAndClearCallback() {
        IWxCallback callback = sCallback;
        sCallback = null;
        return callback;
    }
}
