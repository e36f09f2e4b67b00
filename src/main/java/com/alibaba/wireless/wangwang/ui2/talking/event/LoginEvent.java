/*
 * Carries a login state as a plain int; the constructor stores any value it is given, not only the
 * two constants.
 */
package com.alibaba.wireless.wangwang.ui2.talking.event;

public class LoginEvent {
	public static final int LOGIN_STATE_LOGOUT = 0;
	public static final int LOGIN_STATE_LOGINED = 1;
	private int loginState;
	public LoginEvent(int state){
		this.loginState = state;
	}
	
	public int getLoginState(){
		return loginState;
	}
}
