package com.alibaba.wxlib.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The SDK's shared pool for background work. Threads are made as needed and reused; tasks asked
 * to run in order share one thread of their own.
 */
public class WXThreadPoolMgr {

    private static final WXThreadPoolMgr sInstance = new WXThreadPoolMgr();

    private final ExecutorService mExecutor;
    private final ExecutorService mSerialExecutor;

    private WXThreadPoolMgr() {
        mExecutor = Executors.newCachedThreadPool(new PoolThreadFactory("wxsdk-pool-"));
        mSerialExecutor = Executors.newSingleThreadExecutor(new PoolThreadFactory("wxsdk-serial-"));
    }

    public static WXThreadPoolMgr getInstance() {
        return sInstance;
    }

    public void doAsyncRun(Runnable runnable) {
        mExecutor.execute(runnable);
    }

    /**
     * @param serial true to run after the serial tasks handed in before, one at a time
     */
    public void doAsyncRun(Runnable runnable, boolean serial) {
        if (serial) {
            mSerialExecutor.execute(runnable);
        } else {
            mExecutor.execute(runnable);
        }
    }

    /**
     * Same as doAsyncRun(runnable).
     */
    public void post(Runnable runnable) {
        doAsyncRun(runnable);
    }

    private static class PoolThreadFactory implements ThreadFactory {
        private final String mPrefix;
        private final AtomicInteger mCount = new AtomicInteger(1);

        PoolThreadFactory(String prefix) {
            mPrefix = prefix;
        }

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, mPrefix + mCount.getAndIncrement());
            // Pool threads must not keep the process alive.
            thread.setDaemon(true);
            return thread;
        }
    }
}
