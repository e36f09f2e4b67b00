/*
 * Loads the image sampled down to the screen's longer side, never through the memory cache, and
 * sends touches on the host through a GestureDetector to two listeners. The touch listener is
 * built only inside setHost, and only if a listener is set by then, so set the listeners first.
 * The detector reads the fields at each gesture, so replacing a listener afterwards still takes
 * effect.
 */
package com.alibaba.mobileim.fundamental.widget.feature.load.bigimage;

import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.mobileim.fundamental.widget.image.feature.load.IMImageLoadFeature;

/**
 * Loads the image in the screen's full resolution (no memory cache: big images are shown once)
 * and passes taps and long presses on the host to its listeners.
 */
public class HighDefinitionImageLoadFeature extends IMImageLoadFeature {

    private IntensifyImage.TapAndLondPressListener mLongPressListener;
    private IntensifyImage.TapAndLondPressListener mSingleTapListener;

    public void setOnLongPressListener(IntensifyImage.TapAndLondPressListener listener) {
        mLongPressListener = listener;
    }

    public void setOnSingleTapListener(IntensifyImage.TapAndLondPressListener listener) {
        mSingleTapListener = listener;
    }

    @Override
    public void setHost(ImageView host) {
        ImageView old = getHost();
        if (old != null) {
            // Drops whatever touch listener the previous host had, so it stops sending gestures
            // here.
            old.setOnTouchListener(null);
        }
        super.setHost(host);
        // With no listener at this point, no touch listener is installed, and setting one later
        // has no effect until setHost runs again.
        if (host == null || (mLongPressListener == null && mSingleTapListener == null)) {
            return;
        }
        final GestureDetector detector = new GestureDetector(host.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event makes the touch listener return true, so the host keeps
                // getting the gesture up to the release that confirms a tap.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return mSingleTapListener != null && mSingleTapListener.onSingleTapConfirmed(e);
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (mLongPressListener != null) {
                    mLongPressListener.onLongPress(e);
                }
            }
        });
        host.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return detector.onTouchEvent(event);
            }
        });
    }

    @Override
    protected boolean useMemoryCache() {
        return false;
    }

    @Override
    protected int getMaxSide() {
        DisplayMetrics metrics = getHost().getResources().getDisplayMetrics();
        // Example: a 1080x2340 screen gives 2340, and a 5000-pixel-tall image then gets sample 4,
        // since 5000/2 = 2500 is still above 2340 and 5000/4 = 1250 is not.
        return Math.max(metrics.widthPixels, metrics.heightPixels);
    }
}
