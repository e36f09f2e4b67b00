// Stand-in for the host app's pull-to-refresh list with a pinned section header.
package com.alibaba.wireless.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

public class PullToRefreshPinnedHeaderListView extends PullToRefreshBase<PinnedHeaderListView> {

    public PullToRefreshPinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected PinnedHeaderListView createRefreshableView(Context context) {
        return new PinnedHeaderListView(context, null);
    }
}
