/*
 * Caches and returns bitmaps unchanged, keyed by URL; with a null cache, writes pass the bitmap
 * straight through and reads return null.
 */
package com.alibaba.mobileim.widget.imagehandler;

import android.graphics.Bitmap;

import com.alibaba.mobileim.utility.IMBitmapCache;
import com.alibaba.mobileim.widget.imageload.ImageHandler;

/**
 * 普通的图片处理器
 */
public class NormalImageHandler implements ImageHandler {
	protected IMBitmapCache bitmapCache;

	public NormalImageHandler(IMBitmapCache bitmapCache) {
		this.bitmapCache = bitmapCache;
	}

	@Override
	public Bitmap setCacheBitmap(String url, Bitmap bitmap) {
		// A null bitmap is returned as null and is never saved to the cache.
		if (bitmap != null) {
			if (bitmapCache != null) {
				bitmapCache.save(url, bitmap);
			}
		} else {
			bitmap = null;
		}
		return bitmap;
	}

	@Override
	public Bitmap getCacheBitmap(String url) {
		Bitmap bitmap = null;
		if (bitmapCache != null) {
			bitmap = bitmapCache.get(url);
		}
		return bitmap;
	}


}
