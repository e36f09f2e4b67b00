/*
 * Sets up a RecyclerView with a linear layout manager and its own PositionRecyclerViewAdapter at
 * construction, so callers never handle the adapter directly; list replacement, appending and item
 * clicks are all forwarded to that single adapter instance.
 */
package com.alibaba.wireless.wangwang.ui2.talking.view;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.wireless.mvvm.view.MvvmLinearLayoutManager;
import com.alibaba.wireless.wangwang.ui2.talking.PositionRecyclerViewAdapter;
import com.alibaba.wireless.wangwang.ui2.talking.callback.PIOCallback;
import com.alibaba.wireless.wangwang.ui2.talking.model.PositionModel;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerView;

import java.util.List;

public class PositionRecyclerView extends AliRecyclerView {
    PositionRecyclerViewAdapter adapter;
    public PositionRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        adapter = new PositionRecyclerViewAdapter(context);
        setLayoutManager(new MvvmLinearLayoutManager(context));
        setAdapter(adapter);
    }

    /**
     * Replaces the adapter's contents, whereas appendList adds to them; both go to the adapter
     * made in the constructor.
     */
    public void setList(List<PositionModel> positionModelList){
        adapter.setList(positionModelList);
    }

    public void appendList(List<PositionModel> positionModelList){
        adapter.appendList(positionModelList);
    }

    public void setOnItemClickListener(PIOCallback callback){
        adapter.setOnItemClickListener(callback);
    }

  }
