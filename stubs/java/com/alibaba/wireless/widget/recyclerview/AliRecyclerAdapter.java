// Stand-in for the host app's RecyclerView adapter: the subclass supplies the data rows
// (count, holder creation, binding by data position); this class adds an optional header row,
// footer row and load-more row around them.
package com.alibaba.wireless.widget.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.widget.loadinglayout.RefreshBaseView;

public abstract class AliRecyclerAdapter extends RecyclerView.Adapter<AliRecyclerAdapter.AliViewHolder> {

    /** Row types: 256 a data row (one grid span), 257 the header (a whole grid row). */
    private static final int TYPE_ITEM = 256;
    private static final int TYPE_HEADER = 257;
    private static final int TYPE_FOOTER = 258;
    private static final int TYPE_LOADER = 259;

    private View mCustomHeader;
    private View mCustomFooter;
    private View mCustomLoaderView;
    private int mLayoutManagerType;
    private AliRecyclerView.OnLoadMoreListener mOnLoadMoreListener;

    /** A holder whose views are found once, in initViews, when it is created. */
    public abstract static class AliViewHolder extends RecyclerView.ViewHolder {

        public AliViewHolder(View itemView) {
            super(itemView);
            initViews(itemView);
        }

        public abstract void initViews(View itemView);
    }

    private static class CustomViewHolder extends AliViewHolder {

        CustomViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initViews(View itemView) {
        }
    }

    public abstract int getDataItemCount();

    public abstract AliViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    /** position is the data position, header not counted. */
    public abstract void onBindItemViewHolder(AliViewHolder viewHolder, int position);

    public void setCustomHeader(View header) {
        mCustomHeader = header;
        notifyDataSetChanged();
    }

    public View getCustomHeader() {
        return mCustomHeader;
    }

    public void setCustomFooter(View footer) {
        mCustomFooter = footer;
        notifyDataSetChanged();
    }

    public void setCustomLoaderView(View loaderView) {
        mCustomLoaderView = loaderView;
        notifyDataSetChanged();
    }

    public View getCustomLoaderView() {
        return mCustomLoaderView;
    }

    /** 1 linear, 2 grid, 3 staggered grid (as AliRecyclerView counts them). */
    public void setLayoutManagerType(int layoutManagerType) {
        mLayoutManagerType = layoutManagerType;
    }

    /** Called when the load-more row comes into view. */
    public void setOnLoadMoreListener(AliRecyclerView.OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    /** Grid spans taken by a row of the given type; subclasses widen their own types. */
    public int getSpanSize(int viewType) {
        return 1;
    }

    @Override
    public int getItemCount() {
        return headerCount() + getDataItemCount() + (mCustomFooter != null ? 1 : 0)
                + (mCustomLoaderView != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (mCustomHeader != null && position == 0) {
            return TYPE_HEADER;
        }
        int dataPosition = position - headerCount();
        if (dataPosition < getDataItemCount()) {
            return TYPE_ITEM;
        }
        if (mCustomFooter != null && dataPosition == getDataItemCount()) {
            return TYPE_FOOTER;
        }
        return TYPE_LOADER;
    }

    @Override
    public AliViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View custom = null;
        if (viewType == TYPE_HEADER) {
            custom = mCustomHeader;
        } else if (viewType == TYPE_FOOTER) {
            custom = mCustomFooter;
        } else if (viewType == TYPE_LOADER) {
            custom = mCustomLoaderView;
        }
        if (custom == null) {
            return onCreateItemViewHolder(parent, viewType);
        }
        if (custom.getLayoutParams() == null) {
            custom.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return new CustomViewHolder(custom);
    }

    @Override
    public void onBindViewHolder(AliViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == TYPE_HEADER || viewType == TYPE_FOOTER) {
            return;
        }
        if (viewType == TYPE_LOADER) {
            if (mCustomLoaderView instanceof RefreshBaseView) {
                ((RefreshBaseView) mCustomLoaderView).refreshing();
            }
            if (mOnLoadMoreListener != null) {
                mOnLoadMoreListener.onLoadMore();
            }
            return;
        }
        onBindItemViewHolder(holder, position - headerCount());
    }

    @Override
    public void onViewAttachedToWindow(AliViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // In a staggered grid the header, footer and loader rows span all columns.
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (mLayoutManagerType == 3 && holder instanceof CustomViewHolder
                && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
        }
    }

    private int headerCount() {
        return mCustomHeader != null ? 1 : 0;
    }
}
