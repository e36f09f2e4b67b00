package com.alibaba.mobileim.kit.chat.presenter;

import android.view.View;

/**
 * 自定义聊天详情页下面的区域出现或消失的监听器
 */
public interface ICustomViewChangeListener {

    /**
     * 自定义区域出现回调
     * @param contentView 自定义区域的根视图
     */
  	public void onCustomViewShow(View contentView);

    /**
     * 自定义区域消失回调
     */
    public void onCustomViewHide();
}
