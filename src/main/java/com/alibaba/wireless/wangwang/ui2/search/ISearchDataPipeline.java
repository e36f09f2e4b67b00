package com.alibaba.wireless.wangwang.ui2.search;

import com.alibaba.wireless.model.IPipeline;

/**
 * One source of the full-text search; its response's source names the result card.
 */
public interface ISearchDataPipeline extends IPipeline {
}
