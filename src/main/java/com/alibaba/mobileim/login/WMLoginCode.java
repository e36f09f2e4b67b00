/*
 * Integer login result codes: 0 means success, and the other values name reasons for failure.
 */
package com.alibaba.mobileim.login;

/**
 * 登录失败错误码常量定义
 * 
 *
 */
public class WMLoginCode {
	/**
	 * The class holds only static constants, so instances serve no purpose.
	 */
	public WMLoginCode() {

	}

	/**
	 * 登录成功
	 */
	public static final int LOGON_OK = 0;

	/** 登录失败，用户名不存在 */
	public static final int LOGON_FAIL_INVALIDUSER = 1;

	/** 登录失败，密码错误 */
	public static final int LOGON_FAIL_INVALIDPWD = 2;

	/** 登录失败，系统暂时不允许登陆 */
	public static final int LOGON_FAIL_SYSBLOCK = 3;

	/** 登录超时 */
	public static final int LOGON_FAIL_TIME_OUT = -2;

	/** 已经登录,在其他地方登陆,被剔除 */
	public static final int LOGON_FAIL_KICKOFF = -3;

	/** 登录失败，开发者帐号禁用 */
	public static final int LOGON_FAIL_DISABLE_APPKEY = -251;

	/** 重复登录 */
	public static final int LOGON_FAIL_ALREADY_LOGININ = -4;

	/** 旧的版本，不能登录 */
	public static final int LOGON_FAIL_OLD_VERSION = 34;

	/** 未知错误 */
	public static final int LOGON_FAIL_UNKNOWN = -255;

}
