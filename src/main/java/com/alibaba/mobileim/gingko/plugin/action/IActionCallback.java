package com.alibaba.mobileim.gingko.plugin.action;

import android.content.Intent;

import java.util.Map;

/**
 * 功能调用Callback，供callAction使用
 */
public interface IActionCallback extends com.alibaba.mobileim.extra.action.IActionCallback {
    /**
      * 定义了错误代码
      * @param ERROR：除网络、包异常错误外的其他错误
      * @param ERROR_NETWORK_NULL：网络错误
      * @param ERROR_UNPACK_ERR: 协议包错误
      * @param ERROR_SERVER_ERR: 无法连接服务器端
      */
    static public final int ERROR = 0;
    static public final int ERROR_NETWORK_NULL = 1;
    static public final int ERROR_UNPACK_ERR = 254;
    static public final int ERROR_SERVER_ERR = 255;
    
    /**
     * 请求处理成功时的回调
     * 
     * @param result
     *            返回结果集
     */
    public void onSuccess(Map<String, Object> result);

    
    public void onSuccessResultIntent(int resultCode, Intent intent);
    
    /**
     * 发生错误时的回调
     * 
     * @param code
     *            错误代码
     * @param msg
     *            错误消息
     */
    public void onError(int code, String msg);
}
