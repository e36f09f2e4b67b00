package com.alibaba.wxlib.di;

/**
 * Names the class bound to each injection point.
 */
public class DIBinder {

    /**
     * Returns null: nothing is bound in this bundle, which holds no Qianniu module.
     */
    public static String getDependencyByDIEnumName(DIEnum pointEnum) {
        return null;
    }
}
