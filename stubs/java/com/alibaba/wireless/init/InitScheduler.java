// Stand-in for the host app's init scheduler: runs the init jobs the host registered, once each.
package com.alibaba.wireless.init;

import java.util.HashMap;
import java.util.Map;

public class InitScheduler {

    private static final InitScheduler INSTANCE = new InitScheduler();

    private final Map<String, Runnable> jobs = new HashMap<String, Runnable>();
    private final Map<String, InitStatus> states = new HashMap<String, InitStatus>();

    public static InitScheduler getInstance() {
        return INSTANCE;
    }

    public synchronized void registerJob(String name, Runnable job) {
        jobs.put(name, job);
    }

    public synchronized InitStatus getInitJobStatus(String name) {
        InitStatus status = states.get(name);
        return status == null ? InitStatus.NOT_INITED : status;
    }

    public void initJobIfNeeded(String name) {
        Runnable job;
        synchronized (this) {
            job = jobs.get(name);
            if (job == null || getInitJobStatus(name) != InitStatus.NOT_INITED) {
                return;
            }
            states.put(name, InitStatus.INITING);
        }
        try {
            job.run();
        } finally {
            synchronized (this) {
                states.put(name, InitStatus.INITED);
            }
        }
    }
}
