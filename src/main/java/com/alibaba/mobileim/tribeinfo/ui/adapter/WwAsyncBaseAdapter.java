package com.alibaba.mobileim.tribeinfo.ui.adapter;

import android.os.Handler;
import android.os.Looper;
import android.widget.BaseAdapter;

import com.alibaba.mobileim.kit.common.IWwAsyncBaseAdapter;

/**
 * An adapter that refreshes at once and runs its slower loading (loadAsyncTask) a moment later.
 */
public abstract class WwAsyncBaseAdapter extends BaseAdapter implements IWwAsyncBaseAdapter {
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable loadTaskRunnable = new Runnable() {
        public void run() {
            loadAsyncTask();
        }
    };

    /**
     * Refreshes now and runs loadAsyncTask 100 ms later; a burst of calls gives one load, after
     * the last of them.
     */
    @Override
    public void notifyDataSetChangedWithAsyncLoad() {
        notifyDataSetChanged();
        handler.removeCallbacks(loadTaskRunnable);
        handler.postDelayed(loadTaskRunnable, 100);
    }

    public abstract void loadAsyncTask();
}
