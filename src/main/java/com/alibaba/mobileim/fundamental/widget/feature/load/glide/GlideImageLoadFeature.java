package com.alibaba.mobileim.fundamental.widget.feature.load.glide;

import com.alibaba.mobileim.fundamental.widget.image.feature.load.IMImageLoadFeature;

/**
 * The default loader: decoded images are kept in memory and sampled to the screen's width.
 */
public class GlideImageLoadFeature extends IMImageLoadFeature {

    @Override
    protected boolean useMemoryCache() {
        return true;
    }

    @Override
    protected int getMaxSide() {
        return getHost().getResources().getDisplayMetrics().widthPixels;
    }
}
