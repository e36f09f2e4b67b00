package com.alibaba.wireless.wangwang.sysmsg.util;

import android.text.TextUtils;

public class TypeUtil {

    /**
     * Whether the comma-separated list types holds type, e.g. "NOTIFY" in "NOTIFY,BADGE".
     */
    public static boolean isContainType(String type, String types) {
        if (TextUtils.isEmpty(types)) {
            return false;
        }
        for (String t : types.split(",")) {
            if (t.trim().equals(type)) {
                return true;
            }
        }
        return false;
    }
}
