package com.alibaba.mobileim.kit.chat.view;

import android.graphics.Bitmap;

import com.alibaba.mobileim.fundamental.graphic.GifFrame;

import java.util.List;

/**
 * Hears how a big image asked of HighDefinitionImageLoader loads; called on the main thread.
 */
public interface ILoadBigImageView {

    /**
     * @param loadedFrom where the image came from (HighDefinitionImageLoader.LOADED_FROM_*)
     */
    void onLoadImage(Bitmap bitmap, String source, int loadedFrom, boolean isHightQuality, int position);

    void onLoadGif(List<GifFrame> gif, byte[] gifOriginalData, String source, int position);

    void notifyError(String source, int position);

    void notfiyProgress(int progress, String source);
}
