// Stand-in for the host app's pager indicator: one dot per page of the ViewPager, the current page
// filled; the page events are forwarded to it by its owner.
package com.alibaba.wireless.widget.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private float mDistance;
    private ViewPager mViewPager;
    private int mCurrentPage;
    private float mPageOffset;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRadius = 3 * getResources().getDisplayMetrics().density;
        mDistance = 4 * mRadius;
    }

    /** Distance in pixels between the centres of two neighbouring dots. */
    public void setDistance(int distance) {
        mDistance = distance;
        invalidate();
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        mCurrentPage = viewPager.getCurrentItem();
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mCurrentPage = position;
        mPageOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPage = position;
        mPageOffset = 0;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (2 * mRadius) + getPaddingTop() + getPaddingBottom() + 1;
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = (mViewPager == null || mViewPager.getAdapter() == null)
                ? 0 : mViewPager.getAdapter().getCount();
        if (count == 0) {
            return;
        }
        float left = (getWidth() - (count - 1) * mDistance) / 2f;
        float cy = getHeight() / 2f;
        mPaint.setColor(Color.parseColor("#CCCCCC"));
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * mDistance, cy, mRadius, mPaint);
        }
        // The filled dot slides along with the swipe.
        mPaint.setColor(Color.parseColor("#888888"));
        canvas.drawCircle(left + (mCurrentPage + mPageOffset) * mDistance, cy, mRadius, mPaint);
    }
}
