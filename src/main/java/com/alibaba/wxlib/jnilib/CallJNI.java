package com.alibaba.wxlib.jnilib;

import com.alibaba.wxlib.config.LibConstant;
import com.alibaba.wxlib.log.BaseLog;

/**
 * Loads the IM native library (LibConstant.INET_SO) whose functions InetIO's native methods are.
 */
public class CallJNI {

    private static final String TAG = "CallJNI";

    /**
     * Where the library is not present, this logs it and returns; InetIO's natives then work
     * only where something else serves them (e.g. a stand-in under Robolectric).
     */
    public static void init() {
        try {
            System.loadLibrary(LibConstant.INET_SO);
        } catch (UnsatisfiedLinkError e) {
            BaseLog.e(TAG, "native library " + LibConstant.INET_SO + " not loaded: " + e.getMessage());
        }
    }
}
