package com.alibaba.wxlib.util.ut;

import com.alibaba.wxlib.log.BaseLog;

import java.util.Map;

/**
 * Custom statistics events. They are written to the log; nothing is uploaded.
 */
public class UTWrapper {

    private static final String TAG = "UTWrapper";

    /**
     * @param isError true when the event records a failure (e.g. an HTTP request that did not
     *                get 200)
     */
    public static void commitCustomUTEvent(String pageName, int eventId, boolean isError, String arg1,
                                           String arg2, String arg3, Map<String, String> args) {
        BaseLog.d(TAG, "commitCustomUTEvent page:" + pageName + ", eventId:" + eventId + ", isError:" + isError
                + ", arg1:" + arg1 + ", arg2:" + arg2 + ", arg3:" + arg3 + ", args:" + args);
    }
}
