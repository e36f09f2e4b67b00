package com.alibaba.mobileim.channel.service;

import android.graphics.Rect;

/**
 * Sizes and format used when image message URLs are built or read: the size assumed for an image
 * whose size is unknown, the preview size derived from a real size, and the default preview sizes
 * of still images and GIFs.
 */
public interface IImageMsgPacker {

	/**
	 * Returns a new Rect at 0,0 holding the assumed original size. Callers may change it.
	 */
	Rect getOriImageSize();

	/**
	 * Returns a new Rect at 0,0 holding the preview size for an image of the given size.
	 */
	Rect getPreImageSize(Rect oriRect);

	/**
	 * The format asked for when a URL gives none, e.g. "jpg".
	 */
	String getDefaultImageFormat();

	int getDefaultWidth();

	int getDefaultHeight();

	int getDefaultGifWidth();

	int getDefaultGifHeight();
}
