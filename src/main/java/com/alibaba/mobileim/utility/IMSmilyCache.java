package com.alibaba.mobileim.utility;

import com.alibaba.mobileim.fundamental.graphic.GifFrame;

import java.util.List;

/**
 * Decoded frames of the animated images (smileys and gif pictures) of chats, by url; the least
 * recently used go first once it holds more than 30.
 */
public class IMSmilyCache {

    private static final IMSmilyCache sInstance = new IMSmilyCache();

    private final IMLRUMap<String, List<GifFrame>> mGifs = new IMLRUMap<String, List<GifFrame>>(30);

    private IMSmilyCache() {
    }

    public static IMSmilyCache getInstance() {
        return sInstance;
    }

    public boolean containsGif(String url) {
        return mGifs.containsKey(url);
    }

    public void saveGif(String url, List<GifFrame> frames) {
        mGifs.put(url, frames);
    }
}
