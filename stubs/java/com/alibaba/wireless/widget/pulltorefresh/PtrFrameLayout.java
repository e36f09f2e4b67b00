// Stand-in for the host app's pull-to-refresh frame: holds a header and a content view; pulling the
// content down (when the handler allows it) moves both, and releasing past the refresh height
// starts a refresh that lasts until refreshComplete().
package com.alibaba.wireless.widget.pulltorefresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class PtrFrameLayout extends FrameLayout {

    private static final byte STATUS_INIT = 1;
    private static final byte STATUS_PREPARE = 2;
    private static final byte STATUS_LOADING = 3;
    private static final byte STATUS_COMPLETE = 4;

    private final PtrIndicator mIndicator = new PtrIndicator();
    private final List<PtrUIHandler> mUIHandlers = new ArrayList<PtrUIHandler>();
    private final int mTouchSlop;
    private PtrHandler mPtrHandler;
    private View mHeaderView;
    private byte mStatus = STATUS_INIT;
    private float mRatioOfHeaderHeightToRefresh = 1.2f;
    private boolean mDisableWhenHorizontalMove;
    private boolean mPullToRefresh;
    private boolean mEnabledNextPtrAtOnce;
    private float mDownX;
    private float mDownY;
    private float mLastY;
    private boolean mUnderTouch;
    private boolean mDragging;
    private boolean mHorizontalMove;
    private ValueAnimator mAnimator;

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setHeaderView(View header) {
        if (mHeaderView != null) {
            removeView(mHeaderView);
        }
        mHeaderView = header;
        if (header.getLayoutParams() == null) {
            header.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        addView(header);
    }

    /** The pull needed to refresh, as a multiple of the header's height. */
    public void setRatioOfHeaderHeightToRefresh(float ratio) {
        mRatioOfHeaderHeightToRefresh = ratio;
    }

    public void disableWhenHorizontalMove(boolean disable) {
        mDisableWhenHorizontalMove = disable;
    }

    /** True: refresh as soon as pulled far enough; false: refresh on release. */
    public void setPullToRefresh(boolean pullToRefresh) {
        mPullToRefresh = pullToRefresh;
    }

    /** True: a new pull may start while the header is still going back after a refresh. */
    public void setEnabledNextPtrAtOnce(boolean enable) {
        mEnabledNextPtrAtOnce = enable;
    }

    public void addPtrUIHandler(PtrUIHandler handler) {
        mUIHandlers.add(handler);
    }

    public void setPtrHandler(PtrHandler handler) {
        mPtrHandler = handler;
    }

    public boolean isRefreshing() {
        return mStatus == STATUS_LOADING;
    }

    public void refreshComplete() {
        mStatus = STATUS_COMPLETE;
        for (PtrUIHandler handler : mUIHandlers) {
            handler.onUIRefreshComplete(this);
        }
        if (!mUnderTouch) {
            animateTo(0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int offset = mIndicator.mCurrentPosY;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int height = child.getMeasuredHeight();
            int childTop = child == mHeaderView ? offset - height : offset;
            child.layout(0, childTop, child.getMeasuredWidth(), childTop + height);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        View content = getContentView();
        if (!isEnabled() || mHeaderView == null || content == null) {
            return super.dispatchTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = e.getX();
                mDownY = e.getY();
                mLastY = mDownY;
                mUnderTouch = true;
                mDragging = false;
                mHorizontalMove = false;
                super.dispatchTouchEvent(e);
                return true;
            case MotionEvent.ACTION_MOVE:
                float y = e.getY();
                float dy = y - mLastY;
                mLastY = y;
                if (!mDragging && mDisableWhenHorizontalMove && !mHorizontalMove) {
                    float ax = Math.abs(e.getX() - mDownX);
                    mHorizontalMove = ax > mTouchSlop && ax > Math.abs(y - mDownY);
                }
                if (mHorizontalMove || mStatus == STATUS_LOADING
                        || (mStatus == STATUS_COMPLETE && !mEnabledNextPtrAtOnce)) {
                    break;
                }
                boolean down = dy > 0;
                if (!mDragging && (!down || y - mDownY <= mTouchSlop)) {
                    break;
                }
                if ((down && mPtrHandler != null
                        && mPtrHandler.checkCanDoRefresh(this, content, mHeaderView))
                        || (!down && mIndicator.mCurrentPosY > 0)) {
                    if (!mDragging) {
                        mDragging = true;
                        // The content stops handling this gesture.
                        MotionEvent cancel = MotionEvent.obtain(e);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                    movePos(dy / 1.7f);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mUnderTouch = false;
                if (mIndicator.mCurrentPosY > 0) {
                    onRelease();
                    if (mDragging) {
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(e);
    }

    private View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != mHeaderView) {
                return getChildAt(i);
            }
        }
        return null;
    }

    private int getOffsetToRefresh() {
        return (int) (mHeaderView.getHeight() * mRatioOfHeaderHeightToRefresh);
    }

    private void movePos(float delta) {
        int to = Math.max(0, (int) (mIndicator.mCurrentPosY + delta));
        if (mStatus == STATUS_COMPLETE) {
            // A new pull while the last refresh is still closing.
            if (mAnimator != null) {
                mAnimator.cancel();
            }
            reset();
        }
        if (mStatus == STATUS_INIT && mIndicator.mCurrentPosY == 0 && to > 0) {
            mStatus = STATUS_PREPARE;
            for (PtrUIHandler handler : mUIHandlers) {
                handler.onUIRefreshPrepare(this);
            }
        }
        setPos(to);
        if (mPullToRefresh && mStatus == STATUS_PREPARE && to >= getOffsetToRefresh()) {
            startRefresh();
        }
    }

    private void setPos(int pos) {
        int delta = pos - mIndicator.mCurrentPosY;
        if (delta == 0) {
            return;
        }
        mIndicator.mCurrentPosY = pos;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).offsetTopAndBottom(delta);
        }
        invalidate();
        for (PtrUIHandler handler : mUIHandlers) {
            handler.onUIPositionChange(this, mUnderTouch, mStatus, mIndicator);
        }
    }

    private void onRelease() {
        if (mStatus == STATUS_PREPARE && mIndicator.mCurrentPosY >= getOffsetToRefresh()) {
            startRefresh();
        }
        if (mStatus == STATUS_LOADING) {
            // The header stays in view while refreshing.
            animateTo(Math.min(mIndicator.mCurrentPosY, mHeaderView.getHeight()));
        } else {
            animateTo(0);
        }
    }

    private void startRefresh() {
        mStatus = STATUS_LOADING;
        for (PtrUIHandler handler : mUIHandlers) {
            handler.onUIRefreshBegin(this);
        }
        if (mPtrHandler != null) {
            mPtrHandler.onRefreshBegin(this);
        }
    }

    private void reset() {
        mStatus = STATUS_INIT;
        for (PtrUIHandler handler : mUIHandlers) {
            handler.onUIReset(this);
        }
    }

    /** Moves to the target; reaching 0 outside a refresh resets the frame. */
    private void animateTo(int target) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(mIndicator.mCurrentPosY, target);
        mAnimator.setDuration(200);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setPos((Integer) animation.getAnimatedValue());
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean mCancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!mCancelled && mIndicator.mCurrentPosY == 0 && mStatus != STATUS_LOADING
                        && mStatus != STATUS_INIT) {
                    reset();
                }
            }
        });
        mAnimator.start();
    }
}
