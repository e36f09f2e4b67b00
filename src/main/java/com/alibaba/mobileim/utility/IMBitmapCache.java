package com.alibaba.mobileim.utility;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Memory cache of decoded images by url, least recently used out first, sized in bytes.
 */
public class IMBitmapCache {

    private final LruCache<String, Bitmap> mCache;

    /**
     * A cache of an eighth of the memory the VM may use.
     */
    public IMBitmapCache() {
        int maxBytes = (int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8);
        mCache = new LruCache<String, Bitmap>(maxBytes) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getRowBytes() * value.getHeight();
            }
        };
    }

    /**
     * The bitmap saved under url, or null.
     */
    public Bitmap get(String url) {
        return mCache.get(url);
    }

    public void save(String url, Bitmap bitmap) {
        mCache.put(url, bitmap);
    }
}
