package com.alibaba.mobileim.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * The state of requests keyed by a caller's string (e.g. the md5 of the request), so that the
 * same request is not sent again while it is loading.
 */
public class IMRequestStatusUtil {

    private static final int STATUS_LOADING = 1;
    private static final int STATUS_FINISH = 2;

    private static final Map<String, Integer> sStatus = new HashMap<String, Integer>();

    public static synchronized boolean contains(String key) {
        return sStatus.containsKey(key);
    }

    /**
     * False: a request is recorded from its loading on (setLoadStatus), never as only started.
     */
    public static boolean isStart(String key) {
        return false;
    }

    public static synchronized boolean isFinish(String key) {
        Integer status = sStatus.get(key);
        return status != null && status == STATUS_FINISH;
    }

    public static synchronized void setLoadStatus(String key) {
        sStatus.put(key, STATUS_LOADING);
    }

    public static synchronized void setFinishStatus(String key) {
        sStatus.put(key, STATUS_FINISH);
    }
}
