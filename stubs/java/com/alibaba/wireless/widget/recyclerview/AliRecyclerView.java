// Stand-in for the host app's list view: a RecyclerView in a swipe-to-refresh layout, with an
// optional empty view shown while the adapter has no data rows. Any change of the adapter's data
// ends a running refresh.
package com.alibaba.wireless.widget.recyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

public class AliRecyclerView extends FrameLayout {

    public interface OnPullToRefreshListener {
        void refresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public RecyclerView mRecyclerView;

    private final SwipeRefreshLayout mRefreshLayout;
    private final FrameLayout mEmptyContainer;
    private AliRecyclerAdapter mAdapter;
    private int mLayoutManagerType;

    public AliRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRecyclerView = new RecyclerView(context);
        mRefreshLayout = new SwipeRefreshLayout(context);
        mRefreshLayout.addView(mRecyclerView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Pull-to-refresh is off until a listener is set.
        mRefreshLayout.setEnabled(false);
        addView(mRefreshLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mEmptyContainer = new FrameLayout(context);
        mEmptyContainer.setVisibility(GONE);
        addView(mEmptyContainer, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setOnPullToRefreshListener(final OnPullToRefreshListener listener) {
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.refresh();
            }
        });
        mRefreshLayout.setEnabled(true);
    }

    public void setAdapter(AliRecyclerAdapter adapter) {
        mAdapter = adapter;
        adapter.setLayoutManagerType(mLayoutManagerType);
        mRecyclerView.setAdapter(adapter);
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                onDataChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                onDataChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                onDataChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                onDataChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                onDataChanged();
            }
        });
        updateEmptyView();
    }

    /** 1 linear, 2 grid, 3 staggered grid, 0 any other manager. */
    public void setLayoutManager(RecyclerView.LayoutManager manager) {
        mRecyclerView.setLayoutManager(manager);
        if (manager instanceof GridLayoutManager) {
            mLayoutManagerType = 2;
        } else if (manager instanceof LinearLayoutManager) {
            mLayoutManagerType = 1;
        } else if (manager instanceof StaggeredGridLayoutManager) {
            mLayoutManagerType = 3;
        } else {
            mLayoutManagerType = 0;
        }
        if (mAdapter != null) {
            mAdapter.setLayoutManagerType(mLayoutManagerType);
        }
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return mRecyclerView.getLayoutManager();
    }

    public int getLayoutManagerType() {
        return mLayoutManagerType;
    }

    /** Inflates the layout as the empty view, replacing any earlier one. */
    public void setEmptyView(int layoutId) {
        createDefaultEmptyView(layoutId);
    }

    /** Inflates the layout as the empty view, replacing any earlier one, and returns it. */
    public View createDefaultEmptyView(int layoutId) {
        View emptyView = LayoutInflater.from(getContext()).inflate(layoutId, mEmptyContainer, false);
        mEmptyContainer.removeAllViews();
        mEmptyContainer.addView(emptyView);
        updateEmptyView();
        return emptyView;
    }

    public void setItemAnimator(RecyclerView.ItemAnimator animator) {
        mRecyclerView.setItemAnimator(animator);
    }

    public void setHasFixedSize(boolean hasFixedSize) {
        mRecyclerView.setHasFixedSize(hasFixedSize);
    }

    public void addOnScrollListener(RecyclerView.OnScrollListener listener) {
        mRecyclerView.addOnScrollListener(listener);
    }

    public void removeOnScrollListener(RecyclerView.OnScrollListener listener) {
        mRecyclerView.removeOnScrollListener(listener);
    }

    private void onDataChanged() {
        updateEmptyView();
        mRefreshLayout.setRefreshing(false);
    }

    private void updateEmptyView() {
        boolean empty = mAdapter == null || mAdapter.getDataItemCount() == 0;
        mEmptyContainer.setVisibility(empty && mEmptyContainer.getChildCount() > 0 ? VISIBLE : GONE);
    }
}
