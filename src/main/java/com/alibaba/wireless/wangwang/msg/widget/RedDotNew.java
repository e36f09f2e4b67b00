/*
 * Compound badge view that inflates a layout holding a small dot, a big dot and a number label,
 * then shows at most one dot style per call. setNum(int) picks the style from the sign of the
 * count and hands off to setNum(int, boolean), which first hides all three children so no earlier
 * state lingers.
 */
package com.alibaba.wireless.wangwang.msg.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.wangwang.R;

public class RedDotNew extends FrameLayout {

    private ImageView redDotSmall;
    private ImageView redDotBig1;
    private TextView redDotNum;

    public RedDotNew(Context context) {
        super(context);
        initView(context);
    }

    public RedDotNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RedDotNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    /**
     * Inflates into this view itself. The three ids must exist in that layout, since setNum uses
     * the looked-up views without null checks.
     */
    private void initView(Context context) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        View convertView = mInflater.inflate(R.layout.darwin_red_dot, this);
        redDotSmall = (ImageView) convertView.findViewById(R.id.red_dot_small);
        redDotBig1 = (ImageView) convertView.findViewById(R.id.red_dot_big1);
        redDotNum = (TextView) convertView.findViewById(R.id.red_dot_num);
    }

    /**
     * Positive counts get the big dot with a number. Zero or negative counts are negated and get
     * no big dot, e.g. -3 becomes 3 and shows only the small dot, while 0 shows nothing.
     */
    public void setNum(int num) {
        if (num > 0) {
            setNum(num, true);
        } else {
            setNum(-num, false);
        }
    }
    public void setNum(int num, boolean hasBigDot) {
        redDotSmall.setVisibility(GONE);
        redDotBig1.setVisibility(GONE);
        redDotNum.setVisibility(GONE);
        if (hasBigDot && num > 0) {
            redDotBig1.setVisibility(VISIBLE);
            // Counts of 100 or more show the letter N instead of digits, e.g. 99 shows 99 but 100
            // shows N.
            if (num < 100) {
                redDotNum.setVisibility(VISIBLE);
                redDotNum.setText("" + num);

            } else {
                redDotNum.setVisibility(VISIBLE);
                redDotNum.setText("N");
            }
        } else if (num > 0) {
            redDotSmall.setVisibility(VISIBLE);
        }
    }





}
