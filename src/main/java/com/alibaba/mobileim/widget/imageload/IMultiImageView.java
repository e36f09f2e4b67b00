package com.alibaba.mobileim.widget.imageload;

import android.graphics.drawable.Drawable;

/**
 * An image view that shows several images, each bound by its index.
 */
public interface IMultiImageView {

	Drawable getImageDrawable(int index);
}
