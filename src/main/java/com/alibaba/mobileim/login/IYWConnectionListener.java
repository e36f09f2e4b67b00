package com.alibaba.mobileim.login;

/**
 * 长连接监听器
 *
 */
public interface IYWConnectionListener {
		
	/**
	 * 重连中回调函数
	 */
	public void onReConnecting();
	
	/**
	 * 重连成功回调函数
	 */
	public void onReConnected();
	
	/**
	 * 掉线回调函数
	 * @param errCode 错误码
	 * @param msg 错误信息
	 */
	public void onDisconnect(int errCode, String msg);
}
