package com.alibaba.mobileim.fundamental.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view of the image screens; OnImageTouchListener is the listener their taps and long
 * presses go to (see IntensifyImage.TapAndLondPressListener).
 */
public class TouchImageView extends ImageView {

    public interface OnImageTouchListener {

        void onSingleTap();

        void onLongPress();
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
