/*
 * A FrameLayout that inflates a layout holding a RecyclerView, a ViewStub for an empty-state view
 * and a pull-to-refresh frame, and forwards most list calls to the inner RecyclerView. setAdapter
 * registers a data observer. Each of its callbacks runs updateHelperDisplays, which shows the
 * empty stub while the adapter reports no data items and ends any running refresh. Pull to refresh
 * and load more are switched on by setting their listeners. Load more attaches a footer only once
 * an adapter is set, so setAdapter has to come before setOnLoadMoreListener.
 */
package com.alibaba.wireless.wangwang.ui2.widget.recyclerview;

import android.content.Context;
import android.os.Build;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.alibaba.wireless.mvvm.view.MvvmLinearLayoutManager;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.ui2.widget.WWEmptyView;
import com.alibaba.wireless.widget.loadinglayout.PtrLoading1688Head;
import com.alibaba.wireless.widget.loadinglayout.RefreshBaseView;
import com.alibaba.wireless.widget.pulltorefresh.LoadingLayout;
import com.alibaba.wireless.widget.pulltorefresh.PtrFrameLayout;
import com.alibaba.wireless.widget.pulltorefresh.PtrHandler;
import com.alibaba.wireless.widget.pulltorefresh.PtrIndicator;
import com.alibaba.wireless.widget.pulltorefresh.PtrUIHandler;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerView.OnLoadMoreListener;

public class AliRecyclerView extends FrameLayout {
    /**
     * These values are stored in layoutManagerType; 0 there means no manager has been recorded
     * yet.
     */
    public static final int LAYOUT_MANAGER_TYPE_LINEAR = 1;

    public static final int LAYOUT_MANAGER_TYPE_GRID = 2;

    public static final int LAYOUT_MANAGER_TYPE_STAGGERED_GRID = 3;

    public RecyclerView mRecyclerView;

    public PtrFrameLayout mPtrFrameLayout;

    /**
     * Null until a non-zero empty layout has been inflated from the stub.
     */
    protected View mEmptyView;

    /**
     * Visibility is always set on the stub. Once the stub is inflated, ViewStub passes visibility
     * changes on to the inflated view.
     */
    protected ViewStub mEmpty;

    /**
     * A value of 0 means there is no empty view, and showEmptyView and hideEmptyView then do
     * nothing.
     */
    protected int mEmptyId;

    protected RefreshBaseView mHeaderLayout;

    protected RefreshBaseView mFootLayout;

    protected int layoutManagerType;

    private OnLoadMoreListener onLoadMoreListener;

    private OnPullToRefreshListener onPullToRefreshListener;

    public AliRecyclerView(Context context) {
        super(context);
        initViews();
    }

    public AliRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public AliRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * mEmptyId is still 0 when the constructor runs, so nothing is inflated here. The empty view
     * only appears after setEmptyView or createDefaultEmptyView is called.
     */
    private void initViews() {
        LayoutInflater inflater =
                (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a non-null root, inflate attaches the layout to this view and returns this, so the
        // lookups below search the whole hierarchy.
        View view = inflater.inflate(R.layout.view_recycler_layout, this);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mEmpty = (ViewStub) view.findViewById(R.id.recycler_empty_view);
        mEmpty.setLayoutResource(mEmptyId);

        if (mEmptyId != 0) {
            mEmptyView = mEmpty.inflate();
        }

        mEmpty.setVisibility(GONE);
    }

    /**
     * The cast means the root of wave_empty_view must be a WWEmptyView; otherwise a
     * ClassCastException is thrown.
     */
    public WWEmptyView createDefaultEmptyView() {
        mEmptyId = R.layout.wave_empty_view;
        mEmpty.setLayoutResource(mEmptyId);

        if (mEmptyId != 0) {
            mEmptyView = mEmpty.inflate();
        }

        mEmpty.setVisibility(GONE);

        return (WWEmptyView) mEmptyView;
    }

    /**
     * Passing 0 inflates nothing and turns later showEmptyView and hideEmptyView calls into
     * no-ops.
     */
    public void setEmptyView(@LayoutRes int emptyResourceId) {
        this.mEmptyId = emptyResourceId;
        this.mEmpty.setLayoutResource(mEmptyId);

        if (mEmptyId != 0) {
            mEmptyView = mEmpty.inflate();
        }

        mEmpty.setVisibility(GONE);
    }

    public void showEmptyView() {
        if (mEmptyId != 0) {
            mEmpty.setVisibility(VISIBLE);
        }
    }

    public void hideEmptyView() {
        if (mEmptyId != 0) {
            mEmpty.setVisibility(GONE);
        }
    }

    /**
     * The header must be set before setOnPullToRefreshListener. enablePullToRefresh hands the
     * header to the frame at that moment and only creates the default head when none is set.
     */
    public void setPullToRefreshHead(@NonNull RefreshBaseView head) {
        this.mHeaderLayout = head;
    }

    public void setLoadMoreFooter(@NonNull RefreshBaseView footer) {
        this.mFootLayout = footer;
    }

    /**
     * Called from setOnPullToRefreshListener. It configures the frame found by the
     * pull_to_refresh_head id and connects the header's state methods to the frame's refresh
     * events.
     */
    public void enablePullToRefresh() {
        mPtrFrameLayout = (PtrFrameLayout) findViewById(R.id.pull_to_refresh_head);
        if (mHeaderLayout == null) {
            mHeaderLayout = new PtrLoading1688Head(getContext());
        }
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mHeaderLayout.setLayoutParams(params);
        mPtrFrameLayout.setHeaderView(mHeaderLayout);
        mPtrFrameLayout.setRatioOfHeaderHeightToRefresh(1.0f);
        mPtrFrameLayout.disableWhenHorizontalMove(true);
        mPtrFrameLayout.setPullToRefresh(false);
        mPtrFrameLayout.setEnabledNextPtrAtOnce(true);
        // Turns frame events into header states: refreshing when a refresh starts, reset when it
        // completes, and pulling with the current Y offset while the header moves.
        mPtrFrameLayout.addPtrUIHandler(new PtrUIHandler() {
            @Override
            public void onUIReset(PtrFrameLayout ptrFrameLayout) {

            }

            @Override
            public void onUIRefreshPrepare(PtrFrameLayout ptrFrameLayout) {

            }

            @Override
            public void onUIRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                mHeaderLayout.refreshing();
            }

            @Override
            public void onUIRefreshComplete(PtrFrameLayout ptrFrameLayout) {
                mHeaderLayout.reset();
            }

            @Override
            public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status,
                                           PtrIndicator ptrIndicator) {
                mHeaderLayout.pulling(ptrIndicator.getCurrentPosY());
            }
        });

        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                if (Build.VERSION.SDK_INT < 14) {
                    if (content.getScrollY() > 0) {
                        return false;
                    } else {
                        return true;
                    }
                } else {
                    if (content.canScrollVertically(-1)) {
                        return false;
                    } else {
                        return true;
                    }
                }
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Relies on onPullToRefreshListener, which setOnPullToRefreshListener assigns
                // before it calls this method.
                onPullToRefreshListener.refresh();
            }
        });
    }

    /**
     * Does nothing without an adapter, or once the adapter already has a loader view. After the
     * footer is installed, later calls leave the adapter unchanged. The adapter also receives
     * layoutManagerType, so the layout manager should be recorded first.
     */
    public void enableLoadMore() {
        if (mAdapter != null && mAdapter.getCustomLoaderView() == null) {
            if (mFootLayout == null) {
                mFootLayout = new LoadingLayout(getContext(), 1,
                        null);
            }
            ViewGroup.LayoutParams footLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            mFootLayout.setLayoutParams(footLayoutParams);

            mAdapter.setCustomLoaderView(mFootLayout);
            mAdapter.setLayoutManagerType(layoutManagerType);
            mAdapter.setOnLoadMoreListener(onLoadMoreListener);
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
        enableLoadMore();
    }

    public void setOnPullToRefreshListener(OnPullToRefreshListener onPullToRefreshListener) {
        this.onPullToRefreshListener = onPullToRefreshListener;
        enablePullToRefresh();
    }

    public void setItemAnimator(RecyclerView.ItemAnimator animator) {
        mRecyclerView.setItemAnimator(animator);
    }

    public RecyclerView.ItemAnimator getItemAnimator() {
        return mRecyclerView.getItemAnimator();
    }

    public void addOnScrollListener(RecyclerView.OnScrollListener customOnScrollListener) {
        mRecyclerView.addOnScrollListener(customOnScrollListener);
    }

    public void removeOnScrollListener(RecyclerView.OnScrollListener customOnScrollListener) {
        mRecyclerView.removeOnScrollListener(customOnScrollListener);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        mRecyclerView.addItemDecoration(itemDecoration);
    }

    public void removeItemDecoration(RecyclerView.ItemDecoration decoration) {
        mRecyclerView.removeItemDecoration(decoration);
    }

    public void addOnItemTouchListener(RecyclerView.OnItemTouchListener listener) {
        mRecyclerView.addOnItemTouchListener(listener);
    }

    public void removeOnItemTouchListener(RecyclerView.OnItemTouchListener listener) {
        mRecyclerView.removeOnItemTouchListener(listener);
    }

    public void setHasFixedSize(boolean hasFixedSize) {
        mRecyclerView.setHasFixedSize(hasFixedSize);
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return mRecyclerView.getLayoutManager();
    }

    /**
     * The manager kind is recorded only while layoutManagerType is 0. A later call swaps the
     * manager but keeps the first type, and no new span lookup is attached. GridLayoutManager is
     * tested before LinearLayoutManager because it is a subclass; in the other order a grid would
     * be recorded as linear.
     */
    public void setLayoutManager(RecyclerView.LayoutManager manager) {
        mRecyclerView.setLayoutManager(manager);

        if (layoutManagerType == 0) {
            if (manager instanceof GridLayoutManager) {
                layoutManagerType = LAYOUT_MANAGER_TYPE_GRID;
                // 为Grid设置可配置的spanSize
                ((GridLayoutManager) manager)
                        .setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                            @Override
                            public int getSpanSize(int position) {
                                // View type 256 takes a single span and 257 takes the whole row;
                                // any other type asks the adapter. Example: with a span count of
                                // 3, a type-257 item returns 3 and fills the row.
                                int viewType = mAdapter.getItemViewType(position);
                                switch (viewType) {
                                    case 256:
                                        return 1;
                                    case 257:
                                        return ((GridLayoutManager) manager).getSpanCount();
                                    default:
                                        return mAdapter.getSpanSize(mAdapter.getItemViewType(
                                                position));
                                }
                            }
                        });
            } else if (manager instanceof LinearLayoutManager) {
                layoutManagerType = LAYOUT_MANAGER_TYPE_LINEAR;
            } else if (manager instanceof StaggeredGridLayoutManager) {
                layoutManagerType = LAYOUT_MANAGER_TYPE_STAGGERED_GRID;
            } else {
                // Any LayoutManager that is not one of the three checked kinds fails here, and so
                // does setAdapter's default manager.
                throw new RuntimeException(
                        "Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager");
            }
        }
    }

    private AliRecyclerAdapter mAdapter;

    private RecyclerView.AdapterDataObserver mDataObserver;

    public AliRecyclerAdapter getAdapter() {
        return this.mAdapter;
    }

    /**
     * The old adapter's observer is unregistered before the swap, so the old adapter no longer
     * triggers empty-view or refresh updates.
     */
    public void setAdapter(AliRecyclerAdapter adapter) {
        if (mAdapter != null && mDataObserver != null) {
            mAdapter.unregisterAdapterDataObserver(mDataObserver);
        }
        this.mAdapter = adapter;
        mRecyclerView.setAdapter(adapter);
        // A default MvvmLinearLayoutManager goes through setLayoutManager, so its type is recorded
        // as well.
        if (mRecyclerView.getLayoutManager() == null) {
            setLayoutManager(new MvvmLinearLayoutManager(getContext()));
        }

        if (mAdapter != null) {
            // Every data change re-evaluates the empty view and ends a running refresh. The
            // observer replaces the one a previous setAdapter call registered.
            mDataObserver = new RecyclerView.AdapterDataObserver() {
                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    super.onItemRangeChanged(positionStart, itemCount);
                    updateHelperDisplays();
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    super.onItemRangeInserted(positionStart, itemCount);
                    updateHelperDisplays();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    super.onItemRangeRemoved(positionStart, itemCount);
                    updateHelperDisplays();
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    super.onItemRangeMoved(fromPosition, toPosition, itemCount);
                    updateHelperDisplays();
                }

                @Override
                public void onChanged() {
                    super.onChanged();
                    updateHelperDisplays();
                }
            };
            mAdapter.registerAdapterDataObserver(mDataObserver);
        }

        // The observer only reacts to later changes, so the starting empty state is checked here.
        // A null adapter also counts as empty.
        if (mAdapter == null || mAdapter.getDataItemCount() == 0) {

            if (mEmptyId != 0) {
                mEmpty.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Runs on every adapter notification. With mEmptyId 0 the stub is only ever set to GONE.
     * Because refreshComplete is called here too, a refresh ends as soon as the refresh listener's
     * new data is reported to the adapter, for example through notifyDataSetChanged.
     */
    protected void updateHelperDisplays() {
        if (mAdapter != null) {
            if (mAdapter.getDataItemCount() == 0) {
                mEmpty.setVisibility(mEmptyId != 0 ? VISIBLE : GONE);
            } else {
                if (mEmptyId != 0) {
                    mEmpty.setVisibility(GONE);
                }
            }

            refreshComplete();
        }
    }

    /**
     * Does nothing if pull to refresh was never enabled (no frame) or if no refresh is running.
     */
    public void refreshComplete() {
        if (mPtrFrameLayout != null && mPtrFrameLayout.isRefreshing()) {
            mPtrFrameLayout.refreshComplete();
        }
    }

    public RecyclerView getmRecyclerView() {
        return mRecyclerView;
    }

    public int  getLayoutManagerType() {
        return layoutManagerType;
    }

    public interface OnPullToRefreshListener {
        void refresh();
    }

    public void smoothScrollToBottom(){
        // Scrolls to the position equal to the data item count. For example, with 10 data items it
        // targets position 10, the slot right after the last data item. An adapter must be set.
        mRecyclerView.smoothScrollToPosition(mAdapter.getDataItemCount());
    }

    public void scrollToPosition(int position){
        mRecyclerView.scrollToPosition(position);
    }

    public void scrollToBottom(){
        // Uses the same target position as smoothScrollToBottom but jumps there without animation.
        mRecyclerView.scrollToPosition(mAdapter.getDataItemCount());
    }
}
