package com.alibaba.mobileim.widget.imageload;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * How ImageWorker and ImageLazyLoader load one image: placeholder, cache, decode and crop sizes,
 * and the hooks that show progress and set the image.
 */
public class ImageLoaderOption {

	private Bitmap mDefaultBitmap;
	private int mDefaultResource;
	private ImageHandler mImageHandler;
	private ISetImage mSetImage;
	private IProgressUpdate mProgressUpdate;
	private int mPosition;
	private BitmapFactory.Options mDecodeOptions;
	private int mCutWidth;
	private int mCutHeight;

	public Bitmap getDefaultBitmap() {
		return mDefaultBitmap;
	}

	public void setDefaultBitmap(Bitmap defaultBitmap) {
		mDefaultBitmap = defaultBitmap;
	}

	/**
	 * The placeholder's resource when there is no default bitmap; 0 for none.
	 */
	public int getDefaultResource() {
		return mDefaultResource;
	}

	public void setDefaultResource(int defaultResource) {
		mDefaultResource = defaultResource;
	}

	public ImageHandler getImageHandler() {
		return mImageHandler;
	}

	public void setImageHandler(ImageHandler imageHandler) {
		mImageHandler = imageHandler;
	}

	public ISetImage getSetImage() {
		return mSetImage;
	}

	public void setSetImage(ISetImage setImage) {
		mSetImage = setImage;
	}

	public IProgressUpdate getProgressUpdate() {
		return mProgressUpdate;
	}

	public void setProgressUpdate(IProgressUpdate progressUpdate) {
		mProgressUpdate = progressUpdate;
	}

	/**
	 * The list position reported to the progress hook.
	 */
	public int getPosition() {
		return mPosition;
	}

	public void setPosition(int position) {
		mPosition = position;
	}

	public BitmapFactory.Options getDecodeOptions() {
		return mDecodeOptions;
	}

	public void setDecodeOptions(BitmapFactory.Options decodeOptions) {
		mDecodeOptions = decodeOptions;
	}

	/**
	 * Width large downloads are cut to; 0 keeps them whole.
	 */
	public int getCutWidth() {
		return mCutWidth;
	}

	public int getCutHeight() {
		return mCutHeight;
	}

	public void setCutSize(int cutWidth, int cutHeight) {
		mCutWidth = cutWidth;
		mCutHeight = cutHeight;
	}
}
