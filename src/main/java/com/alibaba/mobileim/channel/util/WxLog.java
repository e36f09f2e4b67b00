package com.alibaba.mobileim.channel.util;

import android.util.Log;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.wxlib.log.BaseLog;

/**
 * Logging of the IM channel and the SDK above it to android.util.Log. A message is written only
 * when its priority is at or above the level set by initLogLevel (Log.ERROR until then).
 */
public class WxLog {

    private static int sLevel = Log.ERROR;

    /**
     * Sets the lowest priority written, e.g. Log.VERBOSE (2) for all, 255 for none.
     */
    public static void initLogLevel(int level) {
        sLevel = level;
    }

    public static void v(String tag, String msg) {
        if (sLevel <= Log.VERBOSE && msg != null) {
            Log.v(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (sLevel <= Log.DEBUG && msg != null) {
            Log.d(tag, msg);
        }
    }

    /**
     * The module is appended to the tag, as in TAG + "@pub".
     */
    public static void d(String tag, String module, String msg) {
        d(tag + module, msg);
    }

    public static void i(String tag, String msg) {
        if (sLevel <= Log.INFO && msg != null) {
            Log.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (sLevel <= Log.WARN && msg != null) {
            Log.w(tag, msg);
        }
    }

    public static void w(String tag, String msg, Throwable tr) {
        if (sLevel <= Log.WARN) {
            Log.w(tag, msg, tr);
        }
    }

    public static void w(String tag, Throwable tr) {
        if (sLevel <= Log.WARN) {
            Log.w(tag, tr);
        }
    }

    public static void e(String tag, String msg) {
        if (sLevel <= Log.ERROR && msg != null) {
            Log.e(tag, msg);
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (sLevel <= Log.ERROR) {
            Log.e(tag, msg, tr);
        }
    }

    /**
     * Hands the request on to BaseLog, which has no upload service and answers onError.
     */
    public static void uploadIMLog(String fileName, IWxCallback callback) {
        BaseLog.uploadIMLog(fileName, callback);
    }
}
