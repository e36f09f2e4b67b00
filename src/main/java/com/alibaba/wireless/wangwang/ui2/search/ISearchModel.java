/*
 * Source for a search: getData gives the items to filter, getDefaultData those shown with no key.
 */
package com.alibaba.wireless.wangwang.ui2.search;

import com.alibaba.wireless.wangwang.ui2.share.IBaseData;

import java.util.List;

public interface ISearchModel<T extends IBaseData> {

    public List<T> getData();

    public List<T> getDefaultData();
}
