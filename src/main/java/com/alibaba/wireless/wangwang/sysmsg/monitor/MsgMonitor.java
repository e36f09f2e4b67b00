package com.alibaba.wireless.wangwang.sysmsg.monitor;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.divine.model.DPath;

import java.util.HashMap;

/**
 * Traces a message's way (arrival, dispatch, store, notify) as named phases of a path, in the log.
 */
public class MsgMonitor {
    private static final String TAG = "MsgMonitor";

    public static DPath getDPath(String name) {
        return new DPath(name);
    }

    /**
     * A path of its own for a step below path (a listener), so that the step's outcome is traced
     * apart from the whole flow's.
     */
    public static DPath getSubDPath(DPath path) {
        return new DPath(path.getName() + "/sub");
    }

    public static void finishPhase(DPath path, String phase, HashMap<String, String> data) {
        Log.d(TAG, path.getName() + " " + phase + " " + data);
    }

    public static void finishPhaseError(DPath path, String phase, HashMap<String, String> data) {
        Log.e(TAG, path.getName() + " " + phase + " failed " + data);
    }

    public static void finishPhaseSuccess(DPath path) {
        Log.d(TAG, path.getName() + " succeeded");
    }

    /**
     * The data of an error phase: what failed and the exception's trace.
     */
    public static HashMap<String, String> getErrorPro(String error, Exception e) {
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("error", error);
        data.put("exception", Log.getStackTraceString(e));
        return data;
    }
}
