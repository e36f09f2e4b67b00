package com.alibaba.mobileim.widget.imageload;

import android.graphics.Bitmap;

/**
 * The memory cache of a loader's option: it keeps the bitmaps loaded and may reshape them.
 */
public interface ImageHandler {

	/**
	 * The bitmap kept for url, or null.
	 */
	Bitmap getCacheBitmap(String url);

	/**
	 * Keeps the bitmap loaded for url and returns the bitmap to show, which may be a new one.
	 */
	Bitmap setCacheBitmap(String url, Bitmap bitmap);
}
