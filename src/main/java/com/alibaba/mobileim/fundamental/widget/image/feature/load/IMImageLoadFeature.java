package com.alibaba.mobileim.fundamental.widget.image.feature.load;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.alibaba.mobileim.fundamental.widget.image.feature.AbsFeature;
import com.alibaba.mobileim.fundamental.widget.image.load.ImageLoadTask;

/**
 * The way an IMBaseImageView loads the image of a url; a view holds one at a time.
 */
public abstract class IMImageLoadFeature extends AbsFeature<ImageView> {

    @Override
    public void constructor(Context context, AttributeSet attributeSet, int defStyle) {
    }

    /**
     * Starts loading url into the host; false when there is no host or no url.
     */
    public boolean setImageUrl(String url) {
        ImageView host = getHost();
        if (host == null || TextUtils.isEmpty(url)) {
            return false;
        }
        ImageLoadTask.load(host, url, useMemoryCache(), getMaxSide());
        return true;
    }

    protected abstract boolean useMemoryCache();

    /**
     * Larger side the image is sampled down to, 0 for full size.
     */
    protected abstract int getMaxSide();
}
