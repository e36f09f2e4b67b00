package com.alibaba.mobileim.widget.imageload;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Sets the loader's images on a view in the caller's own way instead of setImageDrawable and
 * setImageBitmap.
 */
public interface ISetImage {

	/**
	 * The placeholder while loading; the drawable carries the load and must stay on the view.
	 */
	void setDefaultImage(ImageView imageView, Drawable loadingDrawable, int defaultResId);

	void setImage(ImageView imageView, Bitmap bitmap);
}
