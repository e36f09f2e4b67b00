// Stand-in for the host app's list adapter: one row per list element, bound by the subclass; a tap
// on a row reports the row's element to the click listener.
package com.alibaba.wireless.widget.view.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

public abstract class BaseV7RecyclerViewAdapter<T, VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> {

    protected List<T> mList;

    private OnItemClickListener<T> mOnItemClickListener;

    public BaseV7RecyclerViewAdapter(List<T> list) {
        mList = list;
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public void onBindViewHolder(VH holder, final int position) {
        final T data = mList.get(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onClick(v, data, position);
                }
            }
        });
        bindDataToItemView(holder, data, position);
    }

    protected abstract void bindDataToItemView(VH holder, T data, int position);
}
