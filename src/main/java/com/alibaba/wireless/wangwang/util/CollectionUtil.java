package com.alibaba.wireless.wangwang.util;

import java.util.List;

public class CollectionUtil {

    /**
     * True for a null or empty list.
     */
    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
