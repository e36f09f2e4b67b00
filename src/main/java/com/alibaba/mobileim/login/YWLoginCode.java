/*
 * Login and logout result codes with a lookup that turns a code into a user-facing message.
 * getErrorDescription first asks the inherited WXConstant.LOGONTYPE table and uses its text when
 * that text is non-empty. Otherwise it picks a localized string from the application resources,
 * with a default message for codes it does not list. LOGON_OK and LOGOFF_OK share the value 0, so
 * a bare 0 cannot tell them apart.
 */
package com.alibaba.mobileim.login;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.constant.WXConstant;
import com.alibaba.openim.core.R;
import com.alibaba.wxlib.util.SysUtil;

/**
 * 登录失败错误码常量定义
 * 
 */
public class YWLoginCode extends WXConstant.LOGONTYPE {
	/**
	 * 登录成功
	 */
	public static final int LOGON_OK = 0;

	/** 退出成功 */
	public static final int LOGOFF_OK = 0;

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

	/** 登录失败，其他错误,需要用户重试 */
	public static final int LOGON_FAIL_OTHER_ERR = 255;

	/** 该组主被拒绝连接,需要用户重试 */
	public static final int LOGON_FAIL_NOT_FIT_SERVER = 37;
	/** token过期 */
	public static final int LOGIN_FAIL_TOKEN_INVALID = 78;
	
	/** 未知错误 */
	public static final int LOGON_FAIL_UNKNOWN = -255;

	/** 帐号服务异常 */
	public static final int LOGON_FAIL_EXCEPTION = -5;


	/** <br>
	 * 客户端定义的登录失败错误码；
	 * */ 
	public static final int LOGIN_FAIL_GET_PREFIX_FAILED = 100+162;

	/**
	 * Needs SysUtil.getApplication() to return an application for the resource lookups.
	 */
	public static String getErrorDescription(int errcode)
    {
        // Qualified with the superclass name; an unqualified call would resolve to this method and
        // recurse.
        String errInfo = WXConstant.LOGONTYPE.getErrorDescription(errcode);
        if(!TextUtils.isEmpty(errInfo))
        {
            return errInfo;
        }
        
        // Codes declared here but not listed below, such as LOGON_FAIL_OTHER_ERR (255),
        // LOGON_FAIL_EXCEPTION (-5) and LOGIN_FAIL_GET_PREFIX_FAILED (262), reach the default
        // message.
        switch (errcode)
        {            
            case LOGON_FAIL_UNKNOWN:
            	errInfo = SysUtil.getApplication()
                        .getString(R.string.login_err_unknown);
                break;
            case LOGON_FAIL_DISABLE_APPKEY:
            	errInfo = SysUtil.getApplication().getString(
                        R.string.login_err_disable_appkey);                                                                    
                break;
            case LOGON_FAIL_ALREADY_LOGININ:
            	errInfo = SysUtil.getApplication()
                        .getString(R.string.login_err_already_login);
                break;
            case LOGON_FAIL_INVALIDPWD:
            	errInfo = SysUtil.getApplication().getString(
                        R.string.login_err_wrong_pwd);
                break;
            // Falls through, so a timeout (-2) gets the same text as an unknown user (1).
            case LOGON_FAIL_TIME_OUT:
            case LOGON_FAIL_INVALIDUSER:
            	errInfo = SysUtil.getApplication().getString(
                        R.string.login_err_account_not_exist);
                break;
            case LOGON_FAIL_SYSBLOCK:
            	errInfo = SysUtil.getApplication().getString(
                        R.string.login_err_system_lock);
                break;
            case LOGON_FAIL_KICKOFF:
            	errInfo = SysUtil.getApplication().getString(
                        R.string.login_err_timeout);
                break;
            case LOGON_FAIL_OLD_VERSION:
            	errInfo = SysUtil.getApplication().getString(
                        R.string.login_err_old_version);
                break;
            case LOGON_FAIL_NOT_FIT_SERVER:
            	errInfo = SysUtil.getApplication()
                        .getString(R.string.login_err_not_fit_server);
                break;
            case LOGIN_FAIL_TOKEN_INVALID:
            	errInfo = SysUtil.getApplication().getString(
                        R.string.login_err_token_invalid);
                break;
            // This constant is not declared in this class; it is inherited from
            // WXConstant.LOGONTYPE.
            case LOGON_FAIL_TRUSTTOKEN_EXPIRED: // trust token 过期
            	errInfo = SysUtil.getApplication().getString(
                        R.string.login_err_trusttoken_expired);
                break;
            // Any code without its own case, for example 5, gets the generic message.
            default:
            	errInfo = SysUtil.getApplication().getString(
                        R.string.login_err_default);
        }
        return errInfo;
    }
}
