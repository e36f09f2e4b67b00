package com.alibaba.tcms.utils;

import android.text.TextUtils;
import android.util.Log;

/**
 * Log of the push service, written to android.util.Log. Messages below the level set by
 * initLogLevel are dropped; the level starts at Log.ERROR.
 */
public class PushLog {

    private static int sLevel = Log.ERROR;

    /**
     * Takes an android.util.Log priority; a value above Log.ASSERT turns the log off.
     */
    public static void initLogLevel(int level) {
        sLevel = level;
    }

    public static int d(String tag, String msg) {
        if (sLevel <= Log.DEBUG && !TextUtils.isEmpty(msg)) {
            return Log.d(tag, msg);
        }
        return 0;
    }

    public static int i(String tag, String msg) {
        if (sLevel <= Log.INFO && !TextUtils.isEmpty(msg)) {
            return Log.i(tag, msg);
        }
        return 0;
    }

    public static int w(String tag, String msg) {
        if (sLevel <= Log.WARN && !TextUtils.isEmpty(msg)) {
            return Log.w(tag, msg);
        }
        return 0;
    }

    public static int e(String tag, String msg) {
        if (sLevel <= Log.ERROR && !TextUtils.isEmpty(msg)) {
            return Log.e(tag, msg);
        }
        return 0;
    }

    public static int e(String tag, Throwable tr) {
        if (sLevel <= Log.ERROR && tr != null) {
            return Log.e(tag, String.valueOf(tr.getMessage()), tr);
        }
        return 0;
    }
}
