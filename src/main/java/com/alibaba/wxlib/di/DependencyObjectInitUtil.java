/*
 * Instantiates the class name DIBinder binds to a DIEnum; returns null when no name is bound,
 * creation fails, or the object isn't a BaseDependency.
 */
package com.alibaba.wxlib.di;

import android.text.TextUtils;

public class DependencyObjectInitUtil extends ClsInstanceCreator {
    public static BaseDependency initDependency(DIEnum pointEnum) {
        BaseDependency result = null;
        String dependencyName = DIBinder.getDependencyByDIEnumName(pointEnum);
        if (!TextUtils.isEmpty(dependencyName)) {
            Object pointObj = createInstance(dependencyName);
            if (pointObj instanceof BaseDependency) {
                result = (BaseDependency) pointObj;
            }
        }
        return result;
    }
}
