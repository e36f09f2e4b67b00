package com.alibaba.mobileim;

/**
 * <b>功能描述：</b>杂类消息监听器
 */
public interface IYWMiscMsgListener {

    /**
     * 客服状态更新时回调此方法
     */
    public void onEServiceStatusUpdate(byte status);

    /**
     * 其他平台的登录状态变化
     * 
     * @param platform
     *            其他平台类型
     * @param loginState
     *            登录状态
     * @param extCode
     *            扩展码，app 自身判断
     */
    public void onOtherPlatformLoginStateChange(int platform, int loginState, int extCode);

}
