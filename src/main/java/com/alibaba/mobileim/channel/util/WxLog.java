package com.alibaba.mobileim.channel.util;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.wxlib.log.BaseLog;

/**
 * Logging of the IM channel and the SDK above it: hands on to wxlib's BaseLog, which writes to
 * android.util.Log what is at or above the level set by initLogLevel (Log.ERROR until then).
 */
public class WxLog {

    public static void initLogLevel(int level) {
        BaseLog.initLogLevel(level);
    }

    public static void v(String tag, String msg) {
        BaseLog.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        BaseLog.d(tag, msg);
    }

    /**
     * The module is appended to the tag, as in TAG + "@pub".
     */
    public static void d(String tag, String module, String msg) {
        BaseLog.d(tag + module, msg);
    }

    public static void i(String tag, String msg) {
        BaseLog.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        BaseLog.w(tag, msg);
    }

    public static void w(String tag, String msg, Throwable tr) {
        BaseLog.w(tag, msg, tr);
    }

    public static void w(String tag, Throwable tr) {
        BaseLog.w(tag, tr);
    }

    public static void e(String tag, String msg) {
        BaseLog.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        BaseLog.e(tag, msg, tr);
    }

    public static void uploadIMLog(String fileName, IWxCallback callback) {
        BaseLog.uploadIMLog(fileName, callback);
    }
}
