/*
 * Keeps its own copy of the position rows. setList replaces that copy, appendList adds to it, and
 * both refresh the whole list. Each row is a plain TextView built in code rather than inflated.
 * Binding attaches a click listener that reports the row's PositionModel to the callback set
 * through setOnItemClickListener.
 */
package com.alibaba.wireless.wangwang.ui2.talking;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.wangwang.ui2.talking.callback.PIOCallback;
import com.alibaba.wireless.wangwang.ui2.talking.model.PositionModel;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the position picker: one place name each; a tap hands its PositionModel to the callback.
 */
public class PositionRecyclerViewAdapter extends AliRecyclerAdapter {
    private final Context context;
    /**
     * The rows are copied in, so later changes to the caller's list do not show until setList or
     * appendList is called again.
     */
    private final List<PositionModel> list = new ArrayList<PositionModel>();
    private PIOCallback onItemClickListener;

    public PositionRecyclerViewAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<PositionModel> positionModelList) {
        list.clear();
        list.addAll(positionModelList);
        notifyDataSetChanged();
    }

    /**
     * Nothing is checked for duplicates, so appending the same positions twice lists them twice.
     */
    public void appendList(List<PositionModel> positionModelList) {
        list.addAll(positionModelList);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(PIOCallback callback) {
        this.onItemClickListener = callback;
    }

    @Override
    public int getDataItemCount() {
        return list.size();
    }

    @Override
    public AliViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(context);
        // The same 12 dip padding, converted to pixels, is applied on all four sides of the row.
        int padding = DisplayUtil.dipToPixel(12);
        textView.setPadding(padding, padding, padding, padding);
        // MATCH_PARENT width makes the whole row width tappable, not just the text.
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new PositionViewHolder(textView);
    }

    @Override
    public void onBindItemViewHolder(AliViewHolder viewHolder, int position) {
        // The final model is captured by the listener at bind time. A recycled row is bound again
        // with a new listener, so a tap always reports the row currently shown.
        final PositionModel model = list.get(position);
        ((PositionViewHolder) viewHolder).nameView.setText(model.getName());
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that come before a callback is set are ignored.
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(model);
                }
            }
        });
    }

    private static class PositionViewHolder extends AliViewHolder {
        TextView nameView;

        PositionViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initViews(View itemView) {
            // The row view is the TextView itself, so it is cast rather than looked up by id.
            nameView = (TextView) itemView;
        }
    }
}
