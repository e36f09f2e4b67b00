// Stand-in for the host app's pull-to-refresh ScrollView; it also reports touch and scroll
// events of the ScrollView to its callbacks.
package com.alibaba.wireless.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public interface ScrollEventCallbacks {
        void onDownMotionEvent();

        void onScrollChanged(int scrollY);

        void onUpOrCancelMotionEvent();
    }

    private ScrollEventCallbacks mCallbacks;

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollEventCallbacks(ScrollEventCallbacks callbacks) {
        mCallbacks = callbacks;
    }

    @Override
    protected ScrollView createRefreshableView(Context context) {
        return new ScrollView(context) {
            @Override
            protected void onScrollChanged(int l, int t, int oldl, int oldt) {
                super.onScrollChanged(l, t, oldl, oldt);
                if (mCallbacks != null) {
                    mCallbacks.onScrollChanged(t);
                }
            }

            @Override
            public boolean dispatchTouchEvent(MotionEvent ev) {
                if (mCallbacks != null) {
                    int action = ev.getActionMasked();
                    if (action == MotionEvent.ACTION_DOWN) {
                        mCallbacks.onDownMotionEvent();
                    } else if (action == MotionEvent.ACTION_UP
                            || action == MotionEvent.ACTION_CANCEL) {
                        mCallbacks.onUpOrCancelMotionEvent();
                    }
                }
                return super.dispatchTouchEvent(ev);
            }
        };
    }
}
