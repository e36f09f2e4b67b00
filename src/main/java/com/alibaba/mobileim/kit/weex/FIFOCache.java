/*
 * Size-bounded cache that evicts the oldest inserted entry once the count passes mMaxCount; every
 * method locks on the instance. A value that implements Clearable gets onClear when it is evicted,
 * replaced by an unequal value, or removed by clear.
 */
package com.alibaba.mobileim.kit.weex;

import android.support.annotation.NonNull;

import java.util.LinkedHashMap;
import java.util.Map;

public class FIFOCache<K, V> extends Cache<K, V> {
    private static final String TAG = "FIFOCache";
    /**
     * Field initializers run after the Cache constructor, so mMaxCount already holds the value
     * that constructor set. With a limit of 3, the fourth distinct put makes size 4, so the eldest
     * entry gets onClear and is dropped.
     */
    private LinkedHashMap<K, V> cache = new LinkedHashMap<K, V>(mMaxCount, 0.75f, false) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
            if (size() > mMaxCount) {
                V obj = eldest.getValue();
                if (obj instanceof Clearable) {
                    Clearable clearObj = (Clearable) obj;
                    clearObj.onClear();
                }
            }
            return size() > mMaxCount;
        }
    };

    public FIFOCache(String keyImpl, int maxSize) {
        super(keyImpl, maxSize);
    }

    @Override
    public void put(@NonNull K key, @NonNull V value) {
        synchronized (this) {
            // Removing the key before putting moves it to the newest position; a plain put would
            // keep its original insertion slot.
            if (cache.containsKey(key)) {
                V oldValue = cache.get(key);
                // An equal value skips onClear, so putting the same object again does not wipe its
                // resources.
                if (!oldValue.equals(value) && oldValue instanceof Clearable) {
                    Clearable clearObj = (Clearable) oldValue;
                    clearObj.onClear();
                }
                cache.remove(key);
            }
            cache.put(key, value);
        }
    }

    @Override
    public V get(@NonNull K key) {
        synchronized (this) {
            return cache.get(key);
        }
    }

    @Override
    public void clear() {
        synchronized (this) {
            for (Map.Entry<K, V> entry : cache.entrySet()) {
                V value = entry.getValue();
                if (value instanceof Clearable) {
                    Clearable clearObj = (Clearable) value;
                    clearObj.onClear();
                }
            }
            cache.clear();
        }
    }
}
