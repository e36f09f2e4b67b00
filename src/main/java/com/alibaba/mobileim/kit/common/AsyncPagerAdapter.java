/*
 * Fragment pager adapter with the same debounced refresh as the list adapter: notify at once, then
 * run loadAsyncTask once, 100 ms after the last call.
 */
package com.alibaba.mobileim.kit.common;

import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public abstract class AsyncPagerAdapter extends FragmentPagerAdapter implements
		IWwAsyncBaseAdapter {
	private Handler handler;
	private Runnable loadTaskRunnable;

	public AsyncPagerAdapter(FragmentManager fm) {
		super(fm);
		handler = new Handler();
		loadTaskRunnable = new Runnable() {
			public void run() {
				loadAsyncTask();
			}
		};
	};

	@Override
	public void notifyDataSetChangedWithAsyncLoad() {
		notifyDataSetChanged();
		// Cancelling the queued run first means bursts of calls collapse into one delayed load.
		handler.removeCallbacks(loadTaskRunnable);
		handler.postDelayed(loadTaskRunnable, 100);
	}
}
