package com.alibaba.wireless.wangwang.ui2.talking.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.wireless.wangwang.R;

/**
 * Guide over the chat list telling where the buyer card (采购名片) went; a tap closes it.
 */
public class BuyerinfoHideView extends WWBaseView {

    public BuyerinfoHideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContentView(R.layout.buyerinfo_hide_layout);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(View.GONE);
            }
        });
    }
}
