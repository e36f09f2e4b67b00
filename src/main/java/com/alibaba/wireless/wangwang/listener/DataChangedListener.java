/*
 * Callbacks a holder of T data receives when it is refreshed, loaded further or cleared.
 */
package com.alibaba.wireless.wangwang.listener;

public interface DataChangedListener<T> {
    void refresh(T data);
    void loadMore(T data);
    void clear(T data);
}
