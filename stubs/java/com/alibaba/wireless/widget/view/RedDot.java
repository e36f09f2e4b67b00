// Stand-in for the host app's red badge: a red round label that shows a count, or a small dot.
package com.alibaba.wireless.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

public class RedDot extends TextView {

    public RedDot(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#FF3B30"));
        bg.setCornerRadius(dp(9));
        setBackgroundDrawable(bg);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        setVisibility(GONE);
    }

    /**
     * Hidden for 0 or less. With showNum the count is written in the badge (over 99 shows "99+"),
     * otherwise only a small dot is shown.
     */
    public void setNum(int num, boolean showNum) {
        if (num <= 0) {
            setText("");
            setVisibility(GONE);
            return;
        }
        if (showNum) {
            setText(num > 99 ? "99+" : String.valueOf(num));
            setMinWidth(dp(18));
            setMinHeight(dp(18));
            setPadding(dp(4), 0, dp(4), 0);
        } else {
            setText("");
            setMinWidth(dp(8));
            setMinHeight(dp(8));
            setPadding(0, 0, 0, 0);
        }
        setVisibility(VISIBLE);
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
