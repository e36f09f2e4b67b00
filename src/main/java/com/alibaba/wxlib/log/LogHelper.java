package com.alibaba.wxlib.log;

import android.util.Log;

/**
 * The SDK log that other loggers copy their messages into. It writes to android.util.Log only in
 * debug mode, or when a message is forced.
 */
public class LogHelper {

    private static volatile boolean sDebugMode = false;

    public static void setDebugMode(boolean debugMode) {
        sDebugMode = debugMode;
    }

    public static void d(String tag, String msg, boolean force) {
        if ((sDebugMode || force) && msg != null) {
            Log.d(tag, msg);
        }
    }
}
