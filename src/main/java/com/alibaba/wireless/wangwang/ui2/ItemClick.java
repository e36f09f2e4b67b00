package com.alibaba.wireless.wangwang.ui2;

import android.view.View;

import com.alibaba.wireless.wangwang.ui2.share.IBaseData;

/**
 * A tap on a list row: its data position, the row view and the row's data.
 */
public interface ItemClick {
    void onItemClick(int position, View view, IBaseData model);
}
