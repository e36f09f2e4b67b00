/*
 * Builds the storage key for a cache by joining the key and group with "[#]", or returns the key
 * alone when the group is null; ("img", "chat") gives "img[#]chat". Debug builds reject user keys
 * and groups that contain "system" or "[#]". This keeps the group caches made by calcImplSystemKey
 * apart from user caches and keeps the separator unambiguous. Release builds skip every check.
 */
package com.alibaba.mobileim.kit.weex;

import android.support.annotation.NonNull;

import com.alibaba.mobileim.channel.IMChannel;

/**
 * CacheStrategy: 生成缓存的唯一key，格式为 key[#]group
 */

public class CacheStrategy {
    /**
     * Throws only when IMChannel.DEBUG is set; a null key passes.
     */
    private void filterKey(String key) {
        if (IMChannel.DEBUG) {
            if (key != null && key.contains("system")) {
                throw new IllegalArgumentException("[key] no support 'system'");
            }
            if (key != null && key.contains("[#]")) {
                throw new IllegalArgumentException("[key] no support '[#]'");
            }
        }
    }

    private void filterGroup(String group) {
        if (IMChannel.DEBUG) {
            if (group != null && group.contains("system")) {
                throw new IllegalArgumentException("[key] no support 'system'");
            }
            if (group != null && group.contains("[#]")) {
                throw new IllegalArgumentException("[group] no support '#'");
            }
        }
    }

    public String calcImplKey(@NonNull String key, String group) {
        filterKey(key);
        filterGroup(group);
        String result = null;
        if (group != null) {
            result = key + "[#]" + group;
        } else {
            result = key;
        }
        return result;
    }

    /**
     * Used for group caches: ("chat", "system") gives "chat[#]system". Outside debug builds any
     * group is joined without checks.
     */
    public String calcImplSystemKey(@NonNull String key, String group) {
        if (IMChannel.DEBUG) {
            // This is a value comparison, so in debug builds any group equal to "system" passes,
            // including an equal string built at runtime.
            if (!"system".equals(group)) {
                throw new IllegalArgumentException("[group] system only use it - 'system'");
            }
        }
        String result = null;
        if (group != null) {
            result = key + "[#]" + group;
        } else {
            result = key;
        }
        return result;
    }
}
