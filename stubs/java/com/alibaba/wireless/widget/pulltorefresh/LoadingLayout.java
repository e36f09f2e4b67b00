// Stand-in for the host app's loading row: mode 1 is the load-more footer at the list's end, any
// other mode a pull-down header.
package com.alibaba.wireless.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.wireless.widget.loadinglayout.RefreshBaseView;

public class LoadingLayout extends RefreshBaseView {

    private final boolean mFromEnd;

    public LoadingLayout(Context context, int mode, AttributeSet attrs) {
        super(context, attrs);
        mFromEnd = mode == 1;
        reset();
    }

    @Override
    public void pulling(int offset) {
        if (mFromEnd) {
            showState(false, offset >= getHeight() ? "松开加载更多" : "上拉加载更多");
        } else {
            showState(false, offset >= getHeight() ? "松开刷新" : "下拉刷新");
        }
    }

    @Override
    public void refreshing() {
        showState(true, mFromEnd ? "正在加载..." : "正在刷新...");
    }

    @Override
    public void reset() {
        showState(false, mFromEnd ? "上拉加载更多" : "下拉刷新");
    }
}
