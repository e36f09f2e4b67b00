package com.alibaba.mobileim;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.login.YWPwdType;

/**
 * <b>功能描述：</b>帐号连接服务
 */


public interface IYWLoginService {

    /**
     * 登录接口，建议使用
     * 
     * @param loginParam
     *            {@link YWLoginParam}
     * @param callback
     *            {@link IWxCallback}
     */
    public void login(YWLoginParam loginParam, IWxCallback callback);

    /**
     * 登录接口，可指定密码类型{@link YWPwdType}
     */
    public void login(String userId, String password, YWPwdType pwdType, long appKey, IWxCallback callback);

    /**
     * 注销
     * 
     * @param callback
     */
    public void logout(IWxCallback callback);

    /**
     * 登录，参数为登录参数，包括用户名和密码
     * 
     * @param userId
     * @param password
     * @param appKey
     * @param callback
     *            {@link IWxCallback}
     */
    public void login(String userId, String password, long appKey, IWxCallback callback);
    


}
