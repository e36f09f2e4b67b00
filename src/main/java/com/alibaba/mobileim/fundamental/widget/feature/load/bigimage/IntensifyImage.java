package com.alibaba.mobileim.fundamental.widget.feature.load.bigimage;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.alibaba.mobileim.fundamental.widget.TouchImageView;

/**
 * Touch handling of big images shown in full.
 */
public class IntensifyImage {

    /**
     * Passes the taps and long presses a GestureDetector finds on to an image's touch listener.
     */
    public static class TapAndLondPressListener extends GestureDetector.SimpleOnGestureListener {

        private final TouchImageView.OnImageTouchListener mListener;

        public TapAndLondPressListener(TouchImageView.OnImageTouchListener listener) {
            mListener = listener;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (mListener != null) {
                mListener.onSingleTap();
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            if (mListener != null) {
                mListener.onLongPress();
            }
        }
    }
}
