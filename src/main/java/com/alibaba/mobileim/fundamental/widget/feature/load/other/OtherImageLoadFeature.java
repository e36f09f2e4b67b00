package com.alibaba.mobileim.fundamental.widget.feature.load.other;

import com.alibaba.mobileim.fundamental.widget.image.feature.load.IMImageLoadFeature;

/**
 * The loader used when the default one is off: each load reads the file cache or the network,
 * nothing is kept in memory.
 */
public class OtherImageLoadFeature extends IMImageLoadFeature {

    @Override
    protected boolean useMemoryCache() {
        return false;
    }

    @Override
    protected int getMaxSide() {
        return getHost().getResources().getDisplayMetrics().widthPixels;
    }
}
