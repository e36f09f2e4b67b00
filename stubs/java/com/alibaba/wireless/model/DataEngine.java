// Stand-in for the host app's data engine: runs each pipeline added with async() on a background
// thread with the request, and hands each response, then the completion, to the subscriber on the
// main thread.
package com.alibaba.wireless.model;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.wireless.model.observable.IDataSubscriber;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DataEngine {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final List<IPipeline> mAsyncPipelines = new ArrayList<IPipeline>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private Request mRequest;
    private IDataSubscriber mSubscriber;
    /** Pipelines not answered yet; touched on the main thread only. */
    private int mPending;

    public static DataEngine create() {
        return new DataEngine();
    }

    public DataEngine setRequest(Request request) {
        mRequest = request;
        return this;
    }

    public DataEngine async(IPipeline pipeline) {
        mAsyncPipelines.add(pipeline);
        return this;
    }

    public DataEngine subscribe(IDataSubscriber subscriber) {
        mSubscriber = subscriber;
        return this;
    }

    public void run() {
        mPending = mAsyncPipelines.size();
        mSubscriber.onPrepare();
        if (mPending == 0) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    mSubscriber.onCompleted();
                }
            });
            return;
        }
        for (final IPipeline pipeline : mAsyncPipelines) {
            EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    Response response = null;
                    try {
                        response = pipeline.call(mRequest);
                    } finally {
                        deliver(response);
                    }
                }
            });
        }
    }

    private void deliver(final Response response) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mSubscriber.onAsyncResult(response);
                mPending--;
                if (mPending == 0) {
                    mSubscriber.onCompleted();
                }
            }
        });
    }
}
