package com.alibaba.wireless.wangwang.util;

import java.util.Map;

public class MapUtil {

    /**
     * True for a null or empty map.
     */
    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }
}
