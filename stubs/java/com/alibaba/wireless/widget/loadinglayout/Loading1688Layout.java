// Stand-in for the host app's loading cover: a spinner over the page, shown from creation until
// hide() and again after show(); isRefreshing() tells whether it is up.
package com.alibaba.wireless.widget.loadinglayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class Loading1688Layout extends FrameLayout {

    private boolean mRefreshing;

    public Loading1688Layout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);
        box.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText("加载中...");
        text.setTextColor(Color.GRAY);
        box.addView(text);
        addView(box, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
        // Keeps taps from reaching the page underneath while loading.
        setClickable(true);
        show();
    }

    public void show() {
        mRefreshing = true;
        setVisibility(VISIBLE);
    }

    public void hide() {
        mRefreshing = false;
        setVisibility(GONE);
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }
}
