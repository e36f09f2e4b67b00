/*
 * Shows offline contacts in gray: when mIsOnline is false, bitmaps are converted to grayscale on
 * their way out of both cache writes and cache reads.
 */
package com.alibaba.mobileim.widget.imagehandler;

import android.graphics.Bitmap;

import com.alibaba.mobileim.utility.IMBitmapCache;
import com.alibaba.mobileim.utility.IMImageUtils;

/**
 * 在线灰度显示的Handler
 *
 */
public class AvatarOnlineHandler extends AvatarImageHandler {
	private boolean mIsOnline; // 是否在线

	public AvatarOnlineHandler(IMBitmapCache bitmapCache, int shape, int padding,
			boolean isOnline) {
		super(bitmapCache, shape, padding);
		this.mIsOnline = isOnline;
	}

	@Override
	public Bitmap setCacheBitmap(String url, Bitmap bitmap) {
		bitmap = super.setCacheBitmap(url, bitmap);
		// Grayscale is applied after the superclass has cached, so the cache keeps the colored
		// image and each offline read converts it again.
		if (!mIsOnline) {
			bitmap = IMImageUtils.toGrayscale(bitmap);
		}
		return bitmap;
	}

	@Override
	public Bitmap getCacheBitmap(String url) {
		Bitmap bitmap = super.getCacheBitmap(url);
		if (bitmap != null && !mIsOnline) {
			bitmap = IMImageUtils.toGrayscale(bitmap);
		}
		return bitmap;
	}
}
