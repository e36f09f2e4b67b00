package com.alibaba.wxlib.thread.threadpool;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * A Handler whose messages are handled one at a time on a HandlerThread of its own. Subclasses
 * override handleMessage.
 */
public class WXAsyncHandler extends Handler {

    /**
     * @param threadName name of the handler's thread
     * @param priority   priority of that thread, as for HandlerThread (android.os.Process values)
     */
    public WXAsyncHandler(String threadName, int priority) {
        super(startLooper(threadName, priority));
    }

    private static Looper startLooper(String threadName, int priority) {
        HandlerThread thread = new HandlerThread(threadName, priority);
        thread.start();
        return thread.getLooper();
    }
}
