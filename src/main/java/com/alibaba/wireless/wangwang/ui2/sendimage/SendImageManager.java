package com.alibaba.wireless.wangwang.ui2.sendimage;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends the chat's images one after another, in the order they were picked: a task starts when
 * the one before it has finished, well or not.
 */
public class SendImageManager {

    /** What a task reports to its manager as it goes. */
    public interface TaskRuningCallBack {
        void onRunning(SendImageTask task);

        void onFinishSucess(SendImageTask task);

        void onFinishFail(SendImageTask task);
    }

    private static SendImageManager sInstance;

    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private final LinkedList<SendImageTask> mWaiting = new LinkedList<SendImageTask>();
    private SendImageTask mCurrent;

    private final TaskRuningCallBack mCallBack = new TaskRuningCallBack() {
        @Override
        public void onRunning(SendImageTask task) {
        }

        @Override
        public void onFinishSucess(SendImageTask task) {
            onFinish(task);
        }

        @Override
        public void onFinishFail(SendImageTask task) {
            onFinish(task);
        }
    };

    public static synchronized SendImageManager getInstance() {
        if (sInstance == null) {
            sInstance = new SendImageManager();
        }
        return sInstance;
    }

    public synchronized void sendTask(SendImageTask task) {
        task.setTaskRuningCallBack(mCallBack);
        mWaiting.add(task);
        runNext();
    }

    private synchronized void onFinish(SendImageTask task) {
        if (mCurrent == task) {
            mCurrent = null;
        }
        runNext();
    }

    private void runNext() {
        if (mCurrent != null || mWaiting.isEmpty()) {
            return;
        }
        mCurrent = mWaiting.poll();
        mExecutor.execute(mCurrent);
    }
}
