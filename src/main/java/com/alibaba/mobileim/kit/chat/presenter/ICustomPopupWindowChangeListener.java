package com.alibaba.mobileim.kit.chat.presenter;

import android.view.View;

/**
 * 自定义PopupWindow出现或消失的监听器
 *
 */
public interface ICustomPopupWindowChangeListener {

    /**
     * 自定义PopupWindow出现回调
     * @param contentView PopupWindow的根视图
     */
    public void onCustomPopupWindowShow(View contentView);

    /**
     * 自定PopupWindow消失回调
     */
    public void onCustomPopupWindowDismiss();
}
