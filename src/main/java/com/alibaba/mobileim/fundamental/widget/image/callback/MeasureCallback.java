/*
 * Lets a feature run code right before and right after its host measures itself.
 */
package com.alibaba.mobileim.fundamental.widget.image.callback;

public interface MeasureCallback {

    void beforeOnMeasure(int widthMeasureSpec, int heightMeasureSpec);

    void afterOnMeasure(int widthMeasureSpec, int heightMeasureSpec);
}
