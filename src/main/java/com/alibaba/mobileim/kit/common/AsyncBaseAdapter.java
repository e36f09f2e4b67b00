/*
 * Base list adapter that refreshes the list at once and then runs the subclass's loadAsyncTask
 * once, 100 ms after the latest refresh request. Contact profile updates are routed through the
 * main looper into that same refresh path.
 */
package com.alibaba.mobileim.kit.common;

import android.os.Handler;
import android.os.Looper;
import android.widget.BaseAdapter;

import com.alibaba.mobileim.gingko.presenter.contact.IContactProfileUpdateListener;

public abstract class AsyncBaseAdapter extends BaseAdapter implements IWwAsyncBaseAdapter, IContactProfileUpdateListener {
    /**
     * Handler() binds to the looper of the constructing thread, so the adapter must be built on a
     * thread with a looper, normally the UI thread.
     */
    private Handler handler = new Handler();
    protected Handler uiHander = new Handler(Looper.getMainLooper());
    public Runnable loadTaskRunable = new Runnable() {
        public void run() {
            AsyncBaseAdapter.this.loadAsyncTask();
        }
    };

    @Override
    public void notifyDataSetChangedWithAsyncLoad() {
        notifyDataSetChanged();
        // Removing the pending runnable before posting debounces the load: three calls 30 ms apart
        // give a single loadAsyncTask, 100 ms after the third.
        handler.removeCallbacks(loadTaskRunable);
        handler.postDelayed(loadTaskRunable, 100);
    }

    @Override
    public void onProfileUpdate(String userid, String appkey) {
        // Posting to the main looper puts the refresh on the UI thread, whatever thread reports
        // the profile update.
        uiHander.post(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChangedWithAsyncLoad();
            }
        });
    }

    public void dumpCallStack() {
    }

    public boolean getEnableCallStack() {
        return false;
    }
}
