/*
 * Single hook run when a share target is picked, given the row, view, target and forwarded data.
 */
package com.alibaba.wireless.wangwang.ui2.share;

import android.view.View;

/**
 * 用于外界回调
 *
 */
public interface ICommandCallBack {
    public void execute(int position, View view, IBaseData data,ExecuteOriginalData originalData);
}
