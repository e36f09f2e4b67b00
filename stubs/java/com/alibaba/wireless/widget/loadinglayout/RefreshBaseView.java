// Stand-in for the host app's refresh header/footer base: a row with a spinner and a status text,
// driven through pulling, refreshing and reset by the list that owns it.
package com.alibaba.wireless.widget.loadinglayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public abstract class RefreshBaseView extends LinearLayout {

    private final ProgressBar mProgress;
    private final TextView mText;

    public RefreshBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        addView(mProgress);
        mText = new TextView(context);
        mText.setTextColor(Color.GRAY);
        mText.setPadding(pad / 2, 0, 0, 0);
        addView(mText);
    }

    /** The list is pulled; offset is how far, in pixels. */
    public abstract void pulling(int offset);

    /** The refresh (or load) has started. */
    public abstract void refreshing();

    /** Back to the idle state. */
    public abstract void reset();

    protected void showState(boolean spinning, String text) {
        mProgress.setVisibility(spinning ? VISIBLE : GONE);
        mText.setText(text);
    }
}
