package com.alibaba.mobileim.utility;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.mobileim.channel.util.WxLog;

import java.util.concurrent.CountDownLatch;

/**
 * Runs a task on the main thread and waits for it to finish.
 */
public class IMSyncRunInMainThread {

    private static final String TAG = "IMSyncRunInMainThread";

    /**
     * On the main thread the task runs at once; from another thread it is posted to the main
     * looper and the caller blocks until it has run. An interrupted caller stops waiting.
     */
    public void syncRun(final Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
            return;
        }
        final CountDownLatch done = new CountDownLatch(1);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    runnable.run();
                } finally {
                    done.countDown();
                }
            }
        });
        try {
            done.await();
        } catch (InterruptedException e) {
            WxLog.w(TAG, "syncRun interrupted", e);
            Thread.currentThread().interrupt();
        }
    }
}
