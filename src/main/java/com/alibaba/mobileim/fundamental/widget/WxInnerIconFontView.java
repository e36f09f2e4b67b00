/*
 * Image-based two-state icon that follows the same checked and unchecked pattern as
 * TbInnerIconFontView but swaps drawable resources rather than text. The checked flag lives in the
 * view tag, initResId stores positive ids and shows the one for the current state, and
 * performClick flips the state before the base click handling runs. setText is unsupported and
 * throws.
 */
package com.alibaba.mobileim.fundamental.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.alibaba.wxlib.exception.WXRuntimeException;

public class WxInnerIconFontView extends WXNetworkImageView{
	public WxInnerIconFontView(Context context) {
		super(context);
	}

	public WxInnerIconFontView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WxInnerIconFontView(Context context, AttributeSet attrs,
							   int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	/**
	 * Both ids stay 0 until initResId receives positive values.
	 */
	private int checkedResId;
	private int uncheckedResId;

	private static final Object CHECKED_VALUE = new Object();
	@Override
	public boolean performClick() {
		// Toggling first means click listeners run after the new image and tag are already set.
		setChecked(!isChecked());
		return super.performClick();
	}
	/**
	 * Checked Icon的resId
	 * Unchecked - Icon的resId
	 */
	public void initResId(int checkedResId, int uncheckedResId){
		// Non-positive ids leave the previously stored id in place.
		if(checkedResId > 0){
			this.checkedResId = checkedResId;
		}
		
		if(uncheckedResId > 0){
			this.uncheckedResId = uncheckedResId;
		}
		
		setImageResource(isChecked() == false? this.uncheckedResId : this.checkedResId);
	}

	public void setText(int stringResId) {
		// Reached through WXIconFontView.setText whenever that layout routes to the image child.
		throw new WXRuntimeException("not implemented");
	}

	public void setChecked(boolean bChecked) {
		// The tag doubles as the checked flag, so any other tag set on this view reads as checked.
		setTag(bChecked?CHECKED_VALUE : null);
		setImageResource(bChecked? checkedResId : uncheckedResId);
	}

	public boolean isChecked(){
		return getTag() != null;
	}
	
	@Override
	public void setImageResource(int id) {
		super.setImageResource(id);
	}
	
	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
	}
	
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
	}

    /**
     * Contract that WXIconFontView implements by forwarding each call to its active child; this
     * class does not implement it itself.
     */
    public interface IWxInnerIconFontView{
        void initResId(int checkedResId, int uncheckedResId);
        boolean isChecked();
        void setChecked(boolean bChecked);
        boolean performClick();
		void setText(int stringResId);
        void setImageResource(int resId);
        void setImageBitmap(Bitmap bm);
        void setImageUrl(String url);
        void setVisibility(int visibility);
    }
}
