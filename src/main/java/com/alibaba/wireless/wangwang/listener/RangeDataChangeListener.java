/*
 * Callbacks reporting that a list of items changed, or that a single item changed.
 */
package com.alibaba.wireless.wangwang.listener;

import java.util.List;

public interface RangeDataChangeListener<T> {
    void notifyRangeChange(List<T> dds);

    void notifyItemChange(T dd);
}
