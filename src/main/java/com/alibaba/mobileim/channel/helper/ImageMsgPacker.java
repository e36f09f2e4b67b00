package com.alibaba.mobileim.channel.helper;

import android.content.Context;
import android.graphics.Rect;

import com.alibaba.mobileim.channel.service.IImageMsgPacker;

/**
 * Image sizes for image messages, in pixels of the given context's screen. Previews fit in a
 * square of PRE_MAX_DP and are at least PRE_MIN_DP on each side; an image smaller than the square
 * keeps its size.
 */
public class ImageMsgPacker implements IImageMsgPacker {

	/** Assumed size, in pixels, of an image whose real size is not known. */
	private static final int ORI_SIZE = 640;
	private static final int PRE_MAX_DP = 120;
	private static final int PRE_MIN_DP = 40;
	/** Default preview side of a still image and of a GIF, in dp. */
	private static final int DEFAULT_DP = 120;
	private static final int DEFAULT_GIF_DP = 100;
	private static final String DEFAULT_IMAGE_FORMAT = "jpg";

	private float density;

	public ImageMsgPacker(Context context) {
		density = context.getResources().getDisplayMetrics().density;
	}

	private int dp2px(int dp) {
		return (int) (dp * density + 0.5f);
	}

	@Override
	public Rect getOriImageSize() {
		return new Rect(0, 0, ORI_SIZE, ORI_SIZE);
	}

	/**
	 * A missing size (width or height 0 or less) gives the default preview size. Otherwise the
	 * image is scaled down, keeping its ratio, to fit the square, and each side is raised to the
	 * minimum. For example, with density 2, 1000 by 500 gives 240 by 120.
	 */
	@Override
	public Rect getPreImageSize(Rect oriRect) {
		if (oriRect == null || oriRect.width() <= 0 || oriRect.height() <= 0) {
			return new Rect(0, 0, getDefaultWidth(), getDefaultHeight());
		}
		int width = oriRect.width();
		int height = oriRect.height();
		int max = dp2px(PRE_MAX_DP);
		int min = dp2px(PRE_MIN_DP);
		if (width > max || height > max) {
			if (width >= height) {
				height = (int) ((long) height * max / width);
				width = max;
			} else {
				width = (int) ((long) width * max / height);
				height = max;
			}
		}
		if (width < min) {
			width = min;
		}
		if (height < min) {
			height = min;
		}
		return new Rect(0, 0, width, height);
	}

	@Override
	public String getDefaultImageFormat() {
		return DEFAULT_IMAGE_FORMAT;
	}

	@Override
	public int getDefaultWidth() {
		return dp2px(DEFAULT_DP);
	}

	@Override
	public int getDefaultHeight() {
		return dp2px(DEFAULT_DP);
	}

	@Override
	public int getDefaultGifWidth() {
		return dp2px(DEFAULT_GIF_DP);
	}

	@Override
	public int getDefaultGifHeight() {
		return dp2px(DEFAULT_GIF_DP);
	}
}
