package com.alibaba.mobileim.fundamental.widget.image.callback;

import android.graphics.Canvas;

public interface InterceptOnDrawCallback {

    /**
     * True when the feature drew the content itself, so the view's own drawing is skipped.
     */
    boolean interceptOnDraw(Canvas canvas);
}
