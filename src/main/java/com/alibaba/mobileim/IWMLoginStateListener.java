package com.alibaba.mobileim;

import android.app.Activity;

import com.alibaba.mobileim.channel.event.IWxCallback;

/**
 * Receives login validity checks and automatic re-login events. onFail carries the error code and
 * text.
 */
public interface IWMLoginStateListener {

    /**
     * 帐号登录是否有效检查
     * @param context
     * @param callback
     */
    public void checkLoginState(Activity context, IWxCallback callback);

    /**
     * 自动重新登录失败回调
     * @param errorCode
     * @param errorString
     */
    public void onFail(int errorCode, String errorString);

    public void onReLogining();

    public void onReLoginSuccess();

}
