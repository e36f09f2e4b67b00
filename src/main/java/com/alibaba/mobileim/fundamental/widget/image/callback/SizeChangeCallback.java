/*
 * Lets a feature run code right before and right after its host changes size.
 */
package com.alibaba.mobileim.fundamental.widget.image.callback;

public interface SizeChangeCallback {

    void beforeOnSizeChanged(int w, int h, int oldw, int oldh);

    void afterOnSizeChanged(int w, int h, int oldw, int oldh);
}
