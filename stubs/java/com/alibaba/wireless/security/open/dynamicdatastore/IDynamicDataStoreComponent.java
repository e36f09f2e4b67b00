// Stand-in for the security SDK's dynamic store: a key-value store (0 returned when a put is saved).
package com.alibaba.wireless.security.open.dynamicdatastore;

public interface IDynamicDataStoreComponent {

    int putString(String key, String value);

    int putLong(String key, long value);

    String getString(String key);

    long getLong(String key);

    void removeString(String key);
}
