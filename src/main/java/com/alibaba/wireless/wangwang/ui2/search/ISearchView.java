package com.alibaba.wireless.wangwang.ui2.search;

import android.content.Context;

import com.alibaba.wireless.wangwang.ui2.share.IBaseData;
import com.alibaba.wireless.wangwang.ui2.share.ICommandCallBack;

import java.util.List;

/**
 * The screen a SearchPresenter pushes its results to.
 */
public interface ISearchView {

    public Context getContext();

    /** The callback a clicked result is handed to; may be null. */
    public ICommandCallBack getCallBack();

    public void setData(List<IBaseData> datalist, String key);
}
