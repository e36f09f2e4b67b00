package com.alibaba.mobileim.fundamental.widget;

/**
 * Holds OnImageTouchListener, the listener the image screens' taps and long presses go to (see
 * IntensifyImage.TapAndLondPressListener); no screen here shows the view itself.
 */
public class TouchImageView {

    public interface OnImageTouchListener {

        void onSingleTap();

        void onLongPress();
    }
}
