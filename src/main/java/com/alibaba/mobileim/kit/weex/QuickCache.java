/*
 * Unbounded cache over a ConcurrentHashMap with no expiry or eviction. put and get go straight to
 * the map without locking, while clear, under this instance's lock, calls onClear on every
 * Clearable value before emptying the map.
 */
package com.alibaba.mobileim.kit.weex;

import android.support.annotation.NonNull;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 *
 * 不限量，不限时间，不限大小，快速访问缓存
 *
 */

public class QuickCache<K, V> extends Cache<K, V> {
    private static final String TAG = "QuickCache";

    @NonNull
    private Map<K, V> mCache;

    public QuickCache(String keyImpl) {
        // Integer.MAX_VALUE is the count passed to Cache, since nothing here evicts entries.
        super(keyImpl, Integer.MAX_VALUE);
        mCache = new ConcurrentHashMap<K, V>();
    }

    @Override
    public void put(@NonNull K key, @NonNull V value) {
        mCache.put(key, value);
    }

    @Override
    public  V get(@NonNull K key) {
        // Returns a stored value regardless of its age, unlike LRUCache.get.
        return mCache.get(key);
    }

    @Override
    public void clear() {
        synchronized (this) {
            for (Map.Entry<K, V> entry : mCache.entrySet()) {
                V value = entry.getValue();
                if (value instanceof Clearable) {
                    Clearable clearObj = (Clearable) value;
                    clearObj.onClear();
                }
            }
            mCache.clear();
        }
    }
}
