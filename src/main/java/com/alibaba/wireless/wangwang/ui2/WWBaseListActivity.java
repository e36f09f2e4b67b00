package com.alibaba.wireless.wangwang.ui2;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.mvvm.view.MvvmLinearLayoutManager;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.ui2.stranger.BaseRecylerListAdapter;
import com.alibaba.wireless.wangwang.ui2.widget.WWEmptyView;
import com.alibaba.wireless.widget.loadinglayout.Loading1688Layout;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A titled screen holding one list. Subclasses give the adapter and, for the default load, the
 * data read off the main thread (getDataInThread); the list is shown through refreshUI.
 */
public abstract class WWBaseListActivity<T> extends WWBaseActivity {

    protected Context mContext;
    protected AliRecyclerView mRecyclerView;
    protected List<T> mDataList;
    protected BaseRecylerListAdapter<T> mAdapter;

    private Loading1688Layout mLoading;
    private int emptyViewImageResourceId;
    private String emptyViewText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.wave_base_list_activity);
        mLoading = (Loading1688Layout) findViewById(R.id.ww_base_list_loading);
        mRecyclerView = (AliRecyclerView) findViewById(R.id.ww_base_list_recycler_view);
        mRecyclerView.setLayoutManager(new MvvmLinearLayoutManager(this));
        mAdapter = initAdapter(this);
        View header = initHeaderView();
        if (header != null) {
            mAdapter.setCustomHeader(header);
        }
        mRecyclerView.setAdapter(mAdapter);
        if (isNoDataShowNoDataView()) {
            WWEmptyView emptyView = (WWEmptyView) mRecyclerView.createDefaultEmptyView(R.layout.wave_empty_view);
            if (emptyViewText != null) {
                emptyView.setText(emptyViewText);
            }
            if (emptyViewImageResourceId != 0) {
                emptyView.setImage(getResources().getDrawable(emptyViewImageResourceId));
            }
        }
        if (isNeedDefaultFetch()) {
            fetchData(false);
        }
    }

    /** Call before super.onCreate. */
    protected void setEmptyViewImageResourceId(int resId) {
        emptyViewImageResourceId = resId;
    }

    /** Call before super.onCreate. */
    protected void setEmptyViewText(String text) {
        emptyViewText = text;
    }

    protected abstract BaseRecylerListAdapter<T> initAdapter(Context context);

    /** Whether onCreate loads the list through getDataInThread. */
    protected boolean isNeedDefaultFetch() {
        return true;
    }

    /** A row above the list, or null for none. */
    protected View initHeaderView() {
        return null;
    }

    /** Whether an empty list shows the empty view. */
    protected boolean isNoDataShowNoDataView() {
        return true;
    }

    /**
     * The list for fetchData, read off the main thread. This base holds no data of its own, so a
     * screen that does not load through fetchData gets an empty list.
     */
    protected ArrayList<T> getDataInThread() {
        return new ArrayList<T>();
    }

    /**
     * Reads getDataInThread on a pool thread, then shows it on the main thread.
     */
    protected void fetchData(boolean isRefresh) {
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                final ArrayList<T> data = getDataInThread();
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        mDataList = data;
                        refreshUI(mDataList);
                        finishLoading();
                    }
                });
            }
        });
    }

    protected void refreshUI(List<T> list) {
        mAdapter.setList(list);
        mAdapter.notifyDataSetChanged();
    }

    protected void finishLoading() {
        mLoading.hide();
    }

    /** The item at a data position, or null when there is none. */
    protected T getPositionData(int position) {
        if (mDataList == null || position < 0 || position >= mDataList.size()) {
            return null;
        }
        return mDataList.get(position);
    }
}
