package com.alibaba.mobileim.utility;

import android.content.Context;

import com.alibaba.mobileim.channel.util.WxLog;

/**
 * Hands tasks that the kit cannot do itself (e.g. 4: an intent for a url, 7: load a shop's
 * self-help menu, 8: load a custom chat background, 9: an mtop request) to the module that takes
 * them. No module of this build takes any, so a task is done at once and has no data.
 */
public class TaskReceiverMgr {

    private static final String TAG = "TaskReceiverMgr";

    private static final TaskReceiverMgr sInstance = new TaskReceiverMgr();

    private TaskReceiverMgr() {
    }

    public static TaskReceiverMgr getInstance() {
        return sInstance;
    }

    /**
     * Nothing takes the task: doneCallback (may be null) runs at once.
     */
    public void beginTask(int taskId, Object param, Runnable doneCallback) {
        WxLog.w(TAG, "beginTask: no receiver for task " + taskId);
        if (doneCallback != null) {
            doneCallback.run();
        }
    }

    /**
     * Null: no module makes data for a task.
     */
    public Object getCustomData(int taskId, Context context, String param) {
        return null;
    }
}
