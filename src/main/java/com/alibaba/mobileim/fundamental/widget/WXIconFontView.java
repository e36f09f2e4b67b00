/*
 * LinearLayout that inflates a layout holding an image-based WxInnerIconFontView and a font-based
 * TbInnerIconFontView, shows one of them according to YWChannel.getAppId(), and forwards the icon
 * interfaces to that child. Each forwarding method re-reads the app id: id 3 with a font child
 * goes to the font view, and otherwise the image view is used if present. initView casts and
 * dereferences both children, so both ids must exist in the inflated layout.
 */
package com.alibaba.mobileim.fundamental.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.mobileim.YWChannel;
import com.alibaba.sdk.android.R;

public class WXIconFontView extends LinearLayout implements WxInnerIconFontView.IWxInnerIconFontView,
		TbInnerIconFontView.ITbInnerIconFontView {
	private WxInnerIconFontView wxIconfont;
	private TbInnerIconFontView tbIconfont;

	/**
	 * Applied only to the font child in initView; the image child is never tinted here.
	 */
	private int color = Color.parseColor("#777777");

	public WXIconFontView(Context context) {
		super(context);
		initView(context);
	}

	public WXIconFontView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	public WXIconFontView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	
	public WXIconFontView(Context context, AttributeSet attrs, int defStyle,
			int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
		initView(context);
	}
	
	public void initView(Context context){
	    // attachToRoot is true, so the children are added straight into this layout before
	    // findViewById runs.
	    LayoutInflater.from(context).inflate(R.layout.aliwx_iconfont_layout, this, true);

		wxIconfont = (WxInnerIconFontView)this.findViewById(R.id.wx_iconfont);
		tbIconfont =  (TbInnerIconFontView)this.findViewById(R.id.tb_iconfont);

		if(YWChannel.getAppId() == 3){
			wxIconfont.setVisibility(View.GONE);
			tbIconfont.setVisibility(View.VISIBLE);
			tbIconfont.setTextColor(color);
		}else{
			wxIconfont.setVisibility(View.VISIBLE);
			tbIconfont.setVisibility(View.GONE);
		}
	}

	@Override
	public void initResId(int checkedResId, int uncheckedResId) {
		if(YWChannel.getAppId() == 3 && tbIconfont != null){
			tbIconfont.initResId(checkedResId,uncheckedResId);
		}else if(wxIconfont!= null){
			wxIconfont.initResId(checkedResId,uncheckedResId);
		}
	}

	@Override
	public void setText(int stringResId) {
		if(YWChannel.getAppId() == 3 && tbIconfont != null){
			tbIconfont.setText(stringResId);
		}else if(wxIconfont!= null){
			// On this branch the call reaches WxInnerIconFontView.setText, which throws
			// WXRuntimeException, so text ids work only under app id 3.
			wxIconfont.setText(stringResId);
		}
	}

	@Override
	public void setChecked(boolean bChecked) {
		if(YWChannel.getAppId() == 3 && tbIconfont != null){
			tbIconfont.setChecked(bChecked);
		}else if(wxIconfont!= null){
			wxIconfont.setChecked(bChecked);
		}
	}

	@Override
	public boolean isChecked() {
		if(YWChannel.getAppId() == 3 && tbIconfont != null){
			return tbIconfont.isChecked();
		}else{
			// Reports unchecked when neither child is available.
			return wxIconfont!= null? wxIconfont.isChecked():false;
		}
	}

	@Override
	public void setImageResource(int resId) {
		if(YWChannel.getAppId() == 3 && tbIconfont != null){
			// On the font branch these image calls reach empty methods and change nothing.
			tbIconfont.setImageResource(resId);
		}else if(wxIconfont!= null){
			wxIconfont.setImageResource(resId);
		}
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		if(YWChannel.getAppId() == 3 && tbIconfont != null){
			tbIconfont.setImageBitmap(bm);
		}else if(wxIconfont!= null){
			wxIconfont.setImageBitmap(bm);
		}
	}

	@Override
	public void setImageUrl(String url) {
		// the Taobao icon font view has no url support
		if((YWChannel.getAppId() != 3 || tbIconfont == null) && wxIconfont!= null){
			wxIconfont.setImageViewUrl(url);
		}
	}

	@Override
	public void setVisibility(int visibility) {
		// Both the container and the active child are updated; the hidden child keeps its GONE
		// state from initView.
		super.setVisibility(visibility);
		if(YWChannel.getAppId() == 3 && tbIconfont != null){
			tbIconfont.setVisibility(visibility);
		}else if(wxIconfont!= null){
			wxIconfont.setVisibility(visibility);
		}
	}

	@Override
	public void setContentDescription(CharSequence contentDescription) {
		super.setContentDescription(contentDescription);
		if(YWChannel.getAppId() == 3 && tbIconfont != null){
			tbIconfont.setContentDescription(contentDescription);
		}else if(wxIconfont!= null){
			wxIconfont.setContentDescription(contentDescription);
		}
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		if(YWChannel.getAppId() == 3 && tbIconfont != null){
			// The listener goes to the child rather than this layout, so the child's performClick
			// toggles its state and then runs it.
			tbIconfont.setOnClickListener(l);
		}else if(wxIconfont!= null){
			wxIconfont.setOnClickListener(l);
		}
	}

	@Override
	public boolean performClick() {
		if(YWChannel.getAppId() == 3 && tbIconfont != null){
			// Delegating lets a programmatic click toggle the child's checked state just as a tap
			// would.
			return tbIconfont.performClick();
		}else{
			// Falls back to the layout's own click handling only when no image child exists.
			return  wxIconfont!= null? wxIconfont.performClick():super.performClick();
		}
	}

	@Override
	public void setPadding(int left, int top, int right, int bottom) {
		super.setPadding(left, top, right, bottom);
	}
}
