package com.alibaba.wireless.wangwang.ui2.localphotoloader;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * Bitmaps of images just sent from the chat screen, by path or url, so a row can show its image
 * before the image service has it. Bounded by an eighth of the heap; the screen clears it on exit.
 */
public class TalkingBitmapCache {
    private static TalkingBitmapCache sInstance;

    private final LruCache<String, Bitmap> mCache;

    private TalkingBitmapCache() {
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        mCache = new LruCache<String, Bitmap>(maxKb) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount() / 1024;
            }
        };
    }

    public static synchronized TalkingBitmapCache getInstance() {
        if (sInstance == null) {
            sInstance = new TalkingBitmapCache();
        }
        return sInstance;
    }

    public void put(String key, Bitmap bitmap) {
        mCache.put(key, bitmap);
    }

    public Bitmap get(String key) {
        return mCache.get(key);
    }

    public void clear() {
        mCache.evictAll();
    }
}
