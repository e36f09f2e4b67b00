package com.alibaba.mobileim.fundamental.widget.image.load;

import android.content.Context;
import android.widget.ImageView;

/**
 * Loads a url into any ImageView, showing a default image until it comes.
 */
public class YWImageLoadHelper {

    private final Context mContext;
    private final ImageView mImageView;
    private int mDefaultResId;

    public YWImageLoadHelper(Context context, ImageView imageView) {
        mContext = context;
        mImageView = imageView;
    }

    public void setDefaultImageResource(int resId) {
        mDefaultResId = resId;
    }

    /**
     * Shows the default image, then the url's image once loaded; an empty url keeps the default.
     */
    public void setImageUrl(String url) {
        if (mDefaultResId != 0) {
            mImageView.setImageResource(mDefaultResId);
        }
        if (url == null || url.length() == 0) {
            ImageLoadTask.clear(mImageView);
            return;
        }
        ImageLoadTask.load(mImageView, url, true, mContext.getResources().getDisplayMetrics().widthPixels);
    }
}
