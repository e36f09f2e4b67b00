package com.alibaba.tcms.track;

import com.alibaba.tcms.utils.PushLog;

/**
 * Catcher of uncaught exceptions: when enabled, it logs each one and hands it on to the handler
 * that was in place before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler";

    private static CrashHandler instance = new CrashHandler();

    private Thread.UncaughtExceptionHandler defaultHandler;
    private boolean enable;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return instance;
    }

    /**
     * true puts this handler in as the default one, false puts the previous one back.
     */
    public synchronized void setEnable(boolean enable) {
        if (enable == this.enable) {
            return;
        }
        this.enable = enable;
        if (enable) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        } else {
            Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
            defaultHandler = null;
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        PushLog.e(TAG, "uncaught exception in thread " + thread.getName());
        PushLog.e(TAG, ex);
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
