// Stand-in for the host app's pull-to-refresh container: wraps a scrollable view in a
// swipe-to-refresh layout. Pulling down at the top calls onPullDownToRefresh; pulling up at the end
// calls onPullUpToRefresh once per gesture; onRefreshComplete() ends the refresh.
package com.alibaba.wireless.widget.pulltorefresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public abstract class PullToRefreshBase<T extends View> extends FrameLayout {

    public interface OnRefreshListener2 {
        void onPullDownToRefresh();

        void onPullUpToRefresh();
    }

    private final T mRefreshableView;
    private final SwipeRefreshLayout mRefreshLayout;
    private final int mTouchSlop;
    private OnRefreshListener2 mOnRefreshListener;
    private boolean mPullToRefreshEnabled = true;
    private float mDownY;
    private boolean mPullUpSent;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRefreshableView = createRefreshableView(context);
        mRefreshLayout = new SwipeRefreshLayout(context);
        mRefreshLayout.addView(mRefreshableView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mOnRefreshListener != null) {
                    mOnRefreshListener.onPullDownToRefresh();
                }
            }
        });
        addView(mRefreshLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /** Builds the wrapped view; runs inside this constructor, before subclass fields are set. */
    protected abstract T createRefreshableView(Context context);

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setPullToRefreshEnabled(boolean enabled) {
        mPullToRefreshEnabled = enabled;
        mRefreshLayout.setEnabled(enabled);
    }

    public void setOnRefreshListener(OnRefreshListener2 listener) {
        mOnRefreshListener = listener;
    }

    public void onRefreshComplete() {
        mRefreshLayout.setRefreshing(false);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mDownY = event.getY();
            mPullUpSent = false;
        } else if (action == MotionEvent.ACTION_MOVE && mPullToRefreshEnabled && !mPullUpSent
                && mOnRefreshListener != null && mDownY - event.getY() > 2 * mTouchSlop
                && !mRefreshableView.canScrollVertically(1)) {
            mPullUpSent = true;
            mOnRefreshListener.onPullUpToRefresh();
        }
        return super.dispatchTouchEvent(event);
    }
}
