// Stand-in for the host app's main-thread handler, with callbacks registered under a name.
package com.alibaba.wireless.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Handler_ extends Handler {

    private static Handler_ sInstance;

    private final Map<String, HandlerCallback> callbacks = new ConcurrentHashMap<String, HandlerCallback>();

    private Handler_() {
        super(Looper.getMainLooper());
    }

    public static synchronized Handler_ getInstance() {
        if (sInstance == null) {
            sInstance = new Handler_();
        }
        return sInstance;
    }

    public void setCallback(HandlerCallback callback) {
        callbacks.put(callback.what, callback);
    }

    /** Delivers msg on the main thread to the callback registered under what, if any. */
    public void sendMessage(final Message msg, final String what) {
        post(new Runnable() {
            @Override
            public void run() {
                HandlerCallback callback = callbacks.get(what);
                if (callback != null) {
                    callback.handleMessage(msg);
                }
            }
        });
    }

    public void onDestroy(String what) {
        callbacks.remove(what);
    }

    public abstract static class HandlerCallback {

        private final String what;

        public HandlerCallback(String what) {
            this.what = what;
        }

        public abstract void handleMessage(Message msg);
    }
}
