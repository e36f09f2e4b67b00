/*
 * Shows a profile's name, round avatar and QR code image, all passed in as intent extras.
 */
package com.alibaba.wireless.wangwang.ui2;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.util.BitmapConvertorCenter;
import com.alibaba.wireless.wangwang.util.WXAliUtil;
import com.alibaba.wireless.widget.ConverterImageView;

public class QrActivity extends WWBaseActivity {
	private ImageService mImageService;
	private TextView mProfileName;
	private ConverterImageView mProfileImage;
	private AlibabaImageView mProfileQr;
	private String title,profileName,profileUrl,profileQr;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wave_wx_qr);
		mImageService = ServiceManager.get(ImageService.class);
		// Order matters: setContentView must come first because the base class looks up titleView
		// there, and initView must run before bindData, which uses the views it finds.
		initData();
		initView();
		bindData();
	}
	
	private void initData(){
		Intent intent = getIntent();
		if(intent != null){
			title = intent.getStringExtra("titlebar_title");
			profileName = intent.getStringExtra("profile_name");
			profileUrl = intent.getStringExtra("profile_pic");
			profileQr = intent.getStringExtra("profile_qr");
		}
	}
	
	private void initView(){
		 // Default title, replaced in bindData only when the titlebar_title extra is non-empty.
		 titleView.setTitle("群二维码");
		mProfileName = (TextView) findViewById(R.id.profile_nick);
		mProfileImage = (ConverterImageView) findViewById(R.id.profile_pic);
		mProfileImage.setConvertor(BitmapConvertorCenter.getConvertCricle());
		
		mProfileQr = (AlibabaImageView) findViewById(R.id.profile_qr);
	}
	
	/**
	 * Each field is bound only when its extra is non-empty; otherwise the layout's defaults stay.
	 * Images are requested at fixed sizes converted from dp to pixels: 65 dp for the avatar and
	 * 210 dp for the QR code.
	 */
	private void bindData(){
		if (!TextUtils.isEmpty(title)) {
			titleView.setTitle(title);
		}
		if(!TextUtils.isEmpty(profileName)){
			mProfileName.setText(WXAliUtil.getName(profileName));
		}
		if(!TextUtils.isEmpty(profileUrl)){
			mImageService.bindImage(mProfileImage, profileUrl, DisplayUtil.dipToPixel(65), DisplayUtil.dipToPixel(65));
		}
		if(!TextUtils.isEmpty(profileQr)){
			mImageService.bindImage(mProfileQr, profileQr, DisplayUtil.dipToPixel(210), DisplayUtil.dipToPixel(210));
		}
	}
}
