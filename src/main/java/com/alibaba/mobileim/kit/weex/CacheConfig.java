package com.alibaba.mobileim.kit.weex;

import com.alibaba.mobileim.channel.IMChannel;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Where cached resources live, and the per-group defaults ResourceCacheHelper opens caches with
 * (a group with no entry here is opened only by an explicit openCache).
 */
public class CacheConfig {

    /**
     * The root folder of all cached resource files.
     */
    public static final String DISK_BASE = IMChannel.getApplication().getFilesDir().getAbsolutePath()
            + File.separator + "msgcenter_resource";

    /**
     * Group -> type (CacheManager.TYPE_CACHE_*) and max size of the group's index of caches.
     */
    public static final Map<String, Integer> mGroupTypeMap = new HashMap<String, Integer>();
    public static final Map<String, Integer> mGroupMaxSize = new HashMap<String, Integer>();

    /**
     * Group -> type and max size of each cache opened in the group.
     */
    public static final Map<String, Integer> mGroupContentDefaultTypeMap = new HashMap<String, Integer>();
    public static final Map<String, Integer> mGroupContentDefaultMaxSizeMap = new HashMap<String, Integer>();
}
