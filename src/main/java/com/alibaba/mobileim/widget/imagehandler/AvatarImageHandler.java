/*
 * Turns decoded avatar bitmaps into normal, rounded-corner or circular shapes and stores the
 * shaped result in an optional cache keyed by URL, so later reads return the already shaped image.
 * The shape is fixed at construction, and the constructors without a shape argument leave it at
 * SHAPE_NORMAL.
 */
package com.alibaba.mobileim.widget.imagehandler;

import android.graphics.Bitmap;

import com.alibaba.mobileim.utility.IMBitmapCache;
import com.alibaba.mobileim.utility.IMImageUtils;
import com.alibaba.mobileim.widget.imageload.ImageHandler;

public class AvatarImageHandler implements ImageHandler {
	public static final int SHAPE_NORMAL = 0;
	public static final int SHAPE_ROUNDED = 1;
	public static final int SHAPE_CIRCLE = 2;

	protected IMBitmapCache bitmapCache;
	protected int mShape;
	protected int mPadding;
	private int roundPixels;

	public AvatarImageHandler(IMBitmapCache bitmapCache, int shape, int padding) {
		this.bitmapCache = bitmapCache;
		this.mShape = shape;
		this.mPadding = padding;
	}

	public AvatarImageHandler(IMBitmapCache bitmapCache, boolean isRound,
			int roundPixels) {
		this.bitmapCache = bitmapCache;
		if (isRound) {
			mShape = SHAPE_ROUNDED;
		}
		this.roundPixels = roundPixels;
	}
	public AvatarImageHandler(IMBitmapCache bitmapCache){
		this.bitmapCache = bitmapCache;
	}
	/**
	 * For the rounded and circle shapes the input is recycled once the new bitmap exists, so
	 * callers must not draw the bitmap they passed in; SHAPE_NORMAL returns the input itself.
	 */
	private Bitmap getShapeBitmap(Bitmap bitmap) {
		Bitmap result = bitmap;
		if (bitmap != null) {
			if (mShape == SHAPE_ROUNDED) {
				// A roundPixels of zero, as the shape-and-padding constructor leaves it, falls
				// back to the overload that takes no radius.
				if(roundPixels != 0){
					result = IMImageUtils.getRoundBitmap(bitmap, bitmap.getWidth(),
							roundPixels);
				}else{
					result = IMImageUtils.getRoundBitmap(bitmap, bitmap.getWidth());
				}				
				bitmap.recycle();
			} else if (mShape == SHAPE_CIRCLE) {
				// The radius is half the width, for example 50 for a 100-pixel-wide bitmap, with
				// mPadding passed along.
				result = IMImageUtils.getCircleBitmap(bitmap,
						bitmap.getWidth() / 2, mPadding);
				bitmap.recycle();
			}
		}
		return result;
	}

	@Override
	public Bitmap getCacheBitmap(String url) {
		Bitmap bitmap = null;
		if (bitmapCache != null) {
			bitmap = bitmapCache.get(url);
		}
		return bitmap;
	}

	@Override
	public Bitmap setCacheBitmap(String url, Bitmap bitmap) {
		Bitmap b = null;
		// A null input returns early, before any shaping or caching.
		if (bitmap == null) {
			return null;
		}
		b = getShapeBitmap(bitmap);
		if (b != null) {
			if (bitmapCache != null) {
				bitmapCache.save(url, b);
			}
		}else{
			b = null;
		}
		return b;
	}

}
