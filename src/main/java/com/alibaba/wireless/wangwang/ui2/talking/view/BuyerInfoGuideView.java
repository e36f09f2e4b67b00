/*
 * Inflates the buyer-info guide layout into itself and removes itself from its parent on any tap,
 * so the guide stays on screen until the user touches it once.
 */
package com.alibaba.wireless.wangwang.ui2.talking.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.alibaba.wireless.wangwang.R;

public class BuyerInfoGuideView extends WWBaseView {

	private Context mContext;

	public BuyerInfoGuideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setContentView(R.layout.buyerinfo_guide_layout);
		mContext = context;
		initViews();
	};

	private void initViews() {
		// Tapping the guide dismisses it
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewParent parent = getParent();
				// After removal getParent yields null, which fails the instanceof test, so a
				// repeated tap does nothing.
				if (parent instanceof ViewGroup) {
					((ViewGroup) parent).removeView(BuyerInfoGuideView.this);
				}
			}
		});
	}
}
