/*
 * IMBaseImageView subclass that chooses an image-loading strategy and offers several URL-setting
 * overloads that all end in setIMImageUrl or setImageUrl(config) of the base class. initAttr
 * resets the feature marker and installs the Glide feature (0) or another loader (4) depending on
 * ImageLoaderHelper.isUseDefault(), before the base class handles attributes. setLoadFeatureType
 * builds a new feature object only when the requested type differs from the installed one. Touch
 * callbacks from setTouchCallBack reach only the high-definition feature, and only one created
 * after the callback was set.
 */
package com.alibaba.mobileim.fundamental.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.alibaba.mobileim.fundamental.widget.feature.load.bigimage.HighDefinitionImageLoadFeature;
import com.alibaba.mobileim.fundamental.widget.feature.load.bigimage.IntensifyImage;
import com.alibaba.mobileim.fundamental.widget.feature.load.glide.GlideImageLoadFeature;
import com.alibaba.mobileim.fundamental.widget.feature.load.other.OtherImageLoadFeature;
import com.alibaba.mobileim.fundamental.widget.image.IMBaseImageView;
import com.alibaba.mobileim.fundamental.widget.image.feature.load.IMImageViewConfig;
import com.alibaba.mobileim.fundamental.widget.image.load.ImageLoaderHelper;

import java.io.InputStream;

public class WXNetworkImageView extends IMBaseImageView {
	private static final String TAG = "WXNetworkImageView";
    private String mUrl;

    /**
     * Read only when a high-definition feature is created, where it serves as both the long-press
     * and the single-tap listener.
     */
    private IntensifyImage.TapAndLondPressListener touchListener;
    protected boolean enable;
    /**
     * Only the config reaches the base class; the crop, rounding and pixel arguments are not read.
     */
    public boolean setImageUrl(IMImageViewConfig WxImageViewConfig, boolean needCrop, boolean needRoundChattingImage, float fRoundMaxPixels){
		return super.setImageUrl(WxImageViewConfig);
	}

    public boolean setImageUrl(String url, boolean needCrop, boolean needRoundChattingImage, float fRoundMaxPixels) {
    	// Only this overload marks the view enabled before loading.
    	setEnable(true);
    	return super.setIMImageUrl(url);
    }
    
    public boolean setImageViewUrl(String url){
    	return super.setIMImageUrl(url);
    }
    
    public boolean setImageViewUrl(String url, boolean needCrop, boolean needRoundChattingImage, float fRoundMaxPixels){
    	return super.setIMImageUrl(url);
    }

    private int DefaultWidth = 160;
    public InputStream retrieveImageDataInputStream(){
    	return null;
    }
    public void releaseImageDataInputStream(){
		
	}

	public WXNetworkImageView(Context context){
		this(context,null);
	}
    
	public WXNetworkImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public WXNetworkImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		// Forces a redraw so a change in drawable state, such as pressed, shows at once.
		invalidate();
	}

	public boolean isEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}
	private boolean needResolvePic = false;
	
	public void setNeedResolvePic(boolean needResolvePic) {
		this.needResolvePic = needResolvePic;
	}
	/**
	 * 设置图片的默认宽度，默认值：160
	 */
	public void setDefaultWidth(int defaultWidth){
		DefaultWidth = defaultWidth;
	}
	

	public interface WXNetworkImageViewLoadListener {
		public void loadImageSuc(String url, Bitmap bm);
		public void loadImageFail(String failinfo);
	}
	private WXNetworkImageViewLoadListener mWXNetworkImageViewLoadListener;
	public void setWXNetworkImageViewLoadListener(WXNetworkImageViewLoadListener wXNetworkImageViewLoadListener){
		this.mWXNetworkImageViewLoadListener = wXNetworkImageViewLoadListener;
	}
	
	private boolean needCropCenter=false;
	public void setNeedCropCenter(boolean is){
		needCropCenter=is;
	}


    @Override
    public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
	}

    @Override
    public void setImageDrawable(Drawable d) {
		super.setImageDrawable(d);
	}

    @Override
    public void setImageResource(int id) {
		super.setImageResource(id);
	}


	/**
	 * -1 means no load feature has been installed yet by this class.
	 */
	private int currentLoadFeature = -1;
	@Override
	protected void initAttr(Context context, AttributeSet attrs, int defStyle) {
		// Resetting to -1 guarantees the type chosen below differs from the marker and so always
		// installs a new feature.
		currentLoadFeature = -1;
		if (ImageLoaderHelper.isUseDefault()) {
			setLoadFeatureType(0);
		} else {
			setLoadFeatureType(4);
		}
		super.initAttr(context,attrs,defStyle);
	}


	/**
	 * 0: Glide loading, 2: high definition loading, 4: other loading.
	 */
	@Override
	public void setLoadFeatureType(int loadFeatureType) {
		// Types other than 0, 2 and 4 are ignored and the current feature stays. Example: marker
		// 0, a call with 2 builds a high-definition feature and sets the marker to 2; a second
		// call with 2 changes nothing.
		if (loadFeatureType == 0) {
			if (currentLoadFeature != 0) {
				setImageLoadFeature(new GlideImageLoadFeature());
				currentLoadFeature = 0;
			}
		} else if(loadFeatureType == 2){
			if (currentLoadFeature != 2) {
				HighDefinitionImageLoadFeature highDefinitionImageLoadFeature = new HighDefinitionImageLoadFeature();
				// The listener is captured at creation; a later setTouchCallBack does not reach an
				// already installed high-definition feature unless the type is switched away and
				// back.
				if (touchListener != null) {
					highDefinitionImageLoadFeature.setOnLongPressListener(touchListener);
					highDefinitionImageLoadFeature.setOnSingleTapListener(touchListener);
				}
				setImageLoadFeature(highDefinitionImageLoadFeature);
				currentLoadFeature = 2;
			}
		} else if (loadFeatureType == 4) {
			if (currentLoadFeature != 4) {
				setImageLoadFeature(new OtherImageLoadFeature());
				currentLoadFeature = 4;
			}
		}
	}

	public void setTouchCallBack(TouchImageView.OnImageTouchListener touchListener){
		// Stored as a wrapper around the given listener, not applied to any feature until
		// setLoadFeatureType(2) builds one.
		this.touchListener = new IntensifyImage.TapAndLondPressListener(touchListener);
	}
}
