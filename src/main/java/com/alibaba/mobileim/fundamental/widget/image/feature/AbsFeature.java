package com.alibaba.mobileim.fundamental.widget.image.feature;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A piece of behaviour added to an IMBaseImageView; it reaches the view through getHost and
 * joins its drawing, measuring and sizing through the callback interfaces it implements.
 */
public abstract class AbsFeature<T extends View> {

    private T mHost;

    /**
     * Called with the host's construction arguments when the host is built with the feature.
     */
    public abstract void constructor(Context context, AttributeSet attributeSet, int defStyle);

    public T getHost() {
        return mHost;
    }

    public void setHost(T host) {
        mHost = host;
    }
}
