// Stand-in for the host app's pull-to-refresh header: tells the user to pull, to release once
// pulled past its own height, and shows a spinner while refreshing.
package com.alibaba.wireless.widget.loadinglayout;

import android.content.Context;

public class PtrLoading1688Head extends RefreshBaseView {

    public PtrLoading1688Head(Context context) {
        super(context, null);
        reset();
    }

    @Override
    public void pulling(int offset) {
        showState(false, offset >= getHeight() ? "松开刷新" : "下拉刷新");
    }

    @Override
    public void refreshing() {
        showState(true, "正在刷新...");
    }

    @Override
    public void reset() {
        showState(false, "下拉刷新");
    }
}
