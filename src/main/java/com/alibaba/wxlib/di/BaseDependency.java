package com.alibaba.wxlib.di;

/**
 * Marks an object that DependencyObjectInitUtil may create for a DIEnum point.
 */
public interface BaseDependency {
}
