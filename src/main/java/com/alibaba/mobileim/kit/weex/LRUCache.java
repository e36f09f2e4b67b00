/*
 * Keeps at most mMaxCount entries in a LinkedHashMap held in access order, evicting the least
 * recently used entry when a put overflows it and dropping time-tracked values once isTimeInvalid
 * reports their creation time as expired. Every access locks this instance, and each value leaving
 * the map by eviction, expiry or clear is first passed to ifClearable.
 */
package com.alibaba.mobileim.kit.weex;

import android.support.annotation.NonNull;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 *
 * 基于LinkedHashMap实现的LRU缓存
 *
 */

public class LRUCache<K, V> extends Cache<K, V> {
    private static final String TAG = "LRUCache";
    private LinkedHashMap<K, V> cache;

    public LRUCache(String keyImpl, int maxElementCount) {
        this(keyImpl, maxElementCount, -1);
    }

    public LRUCache(String keyImpl, int maxElementCount, long timeLimit) {
        super(keyImpl, maxElementCount, timeLimit);
        // The true flag orders entries by access, so each get moves its key to the tail; with
        // mMaxCount 3, putting a fourth key makes the size 4 and evicts whichever key was read or
        // written longest ago.
        cache = new LinkedHashMap<K, V>(mMaxCount, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
                if (cache.size() > mMaxCount) {
                    ifClearable(eldest.getValue());
                }
                return cache.size() > mMaxCount;
            }
        };
    }

    @Override
    public void put(@NonNull K key, @NonNull V value) {
        synchronized (this) {
            cache.put(key, value);
        }
    }

    @Override
    public V get(@NonNull K key) {
        synchronized (this) {
            V value = this.cache.get(key);
            if ((value instanceof TimeTrackable) && isTimeInvalid(((TimeTrackable)value).created())) {
                ifClearable(cache.remove(key));
                value = null;
            }
            return value;
        }
    }

    @Override
    public V getIgnoreState(@NonNull K key) {
        synchronized (this) {
            // Skips the expiry check, but the access-ordered map still moves the key to the most
            // recent position.
            return this.cache.get(key);
        }
    }

    @Override
    public void clear() {
        synchronized (this) {
            for (Map.Entry<K, V> entry : cache.entrySet()) {
                ifClearable(entry.getValue());
            }
            this.cache.clear();
        }
    }
}
