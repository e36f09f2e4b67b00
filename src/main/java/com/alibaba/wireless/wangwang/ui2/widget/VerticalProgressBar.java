/*
 * Draws one rectangle whose height is progress/100 of the content height inside the padding,
 * anchored at the bottom padding edge. setProgress clamps the value and redraws.
 */
package com.alibaba.wireless.wangwang.ui2.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.wireless.wangwang.R;

/**
 * A bar that fills from the bottom up, progress 0 to 100 (the voice recorder's volume).
 */
public class VerticalProgressBar extends View {

    private static final int MAX = 100;

    private int progress;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public VerticalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(getResources().getColor(R.color.ww_vertical_progress));
    }

    public void setProgress(int progress) {
        // Values are clamped to 0..MAX, so -5 becomes 0 and 150 becomes 100.
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        int bottom = getHeight() - getPaddingBottom();
        // The multiply comes before the divide so integer math keeps precision. For example, a
        // content height of 200 at progress 30 gives 200*30/100 = 60 px of bar above bottom.
        canvas.drawRect(getPaddingLeft(), bottom - height * progress / MAX,
                getWidth() - getPaddingRight(), bottom, paint);
    }
}
