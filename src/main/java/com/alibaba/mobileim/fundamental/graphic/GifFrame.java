package com.alibaba.mobileim.fundamental.graphic;

import android.graphics.Bitmap;

/**
 * One picture of an animated image and how long it stays, in milliseconds.
 */
public class GifFrame {

    private final Bitmap mImage;
    private int mDelay;

    public GifFrame(Bitmap image, int delay) {
        mImage = image;
        mDelay = delay;
    }

    public Bitmap getImage() {
        return mImage;
    }

    public int getDelay() {
        return mDelay;
    }

    public void setDelay(int delay) {
        mDelay = delay;
    }
}
