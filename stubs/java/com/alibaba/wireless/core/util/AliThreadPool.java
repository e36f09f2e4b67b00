// Stand-in for the host app's thread pool: runs tasks on a shared executor.
package com.alibaba.wireless.core.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class AliThreadPool {

    private static final AliThreadPool INSTANCE = new AliThreadPool();

    private final AtomicInteger count = new AtomicInteger();

    private final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "AliThreadPool-" + count.incrementAndGet());
            t.setDaemon(true);
            return t;
        }
    });

    public static AliThreadPool instance() {
        return INSTANCE;
    }

    public static void runNow(Runnable task) {
        INSTANCE.executor.execute(task);
    }

    public static void runInBackground(Runnable task) {
        INSTANCE.runTaskInBackground(task);
    }

    public void runTaskInBackground(Runnable task) {
        executor.execute(task);
    }
}
