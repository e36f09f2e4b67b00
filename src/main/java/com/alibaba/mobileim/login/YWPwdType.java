/*
 * Credential kinds for a login, each tied to a fixed integer that getValue returns and
 * valueOf(int) maps back; doLoginIM uses openimid.
 */
package com.alibaba.mobileim.login;

import com.alibaba.wxlib.exception.WXRuntimeException;

public enum YWPwdType {
	pwd(0),//用密码登录
	token(1),//使用Token登录
	trust_token(2),//受信Token
	havana_token(3),//会员中心权限
	yw(64),
	auth(128),//授权登录
	ssoToken(129),//ssoToken登录
	openimid(130),
	annoy(67),//匿名用户登陆
	openID(66),//openID登录
	QianNiuBToken(7);//使用千牛BToken登录
	private final int	value;	
	private YWPwdType(int state) {
	    this.value = state;
	} 
	/**
	 * Accepts exactly the eleven declared values. valueOf(130) returns openimid and valueOf(7)
	 * returns QianNiuBToken; any other value, such as 4 or 65, throws WXRuntimeException.
	 */
	public static YWPwdType valueOf(int state) {// 手写的从int到enum的转换函数
		YWPwdType ret;
	    switch(state) {
			case 0: {
				ret = pwd;
		    	break;}
			case 1: {
				ret = token;
		    	break;}
			case 2: {
				ret = trust_token;
		    	break;}
			case 3: {
				ret = havana_token;
		    	break;}
			case 64: {
				ret = yw;
		    	break;}
			case 67: {
				ret = annoy;
		    	break;}
	
			case 66: {
				ret = openID;
		    	break;}
			case 128: {
				ret = auth;
		    	break;}
			case 129: {
				ret = ssoToken;
		    	break;}
			case 130: {
				ret = openimid;
		    	break;}
			case 7:
				ret = QianNiuBToken;
				break;
			default:{
				throw new WXRuntimeException("bad YWPwdType value:"
						+ state);
			}
	    }
	  	
	    return ret;
	}
	
	public int getValue() {
	    return value;
	}
}
