/*
 * The login lifecycle states, each tied to a fixed integer that getValue returns and valueOf(int)
 * maps back.
 */
package com.alibaba.mobileim.login;

import com.alibaba.wxlib.exception.WXRuntimeException;

public enum WMLoginState {
	/**尚未登录*/
	idle(0),
	/**正在登录中*/
	logining(2),
	/**登录成功*/
	success(3),
	/**登录时失败*/
	fail(4),
	/**成功登录后断开连接*/
	disconnect(5); 

	private final int	state;	
	private WMLoginState(int state) {
	    this.state = state;
	} 
	/**
	 * Overloads the generated valueOf(String). Only 0, 2, 3, 4 and 5 are accepted: valueOf(3)
	 * returns success, and any other value, such as 1, throws WXRuntimeException.
	 */
	public static WMLoginState valueOf(int state) {// 手写的从int到enum的转换函数
		WMLoginState ret;
	    switch(state) {
			case 0: {
				ret = idle;
		    	break;}
			case 2: {
				ret = logining;
		    	break;}
			case 3: {
				ret = success;
		    	break;}
			case 4: {
				ret = fail;
		    	break;}
			case 5: {
				ret = disconnect;
		    	break;}
			default:{
				throw new WXRuntimeException("bad WxLoginState state:"
						+ state);
			}
	    }
	  	
	    return ret;
	}
	
	public int getValue() {
	    return state;
	}
}
