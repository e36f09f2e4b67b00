package com.alibaba.mobileim;

import com.alibaba.mobileim.login.YWPwdType;

/**
 * 登录参数：用户名（不带前缀的短id）、密码或token及其类型、服务器环境
 */
public class YWLoginParam {

    private String userId;
    private String password;
    private YWPwdType pwdType = YWPwdType.pwd;
    private int serverType;

    public static YWLoginParam createLoginParam(String userId, String password) {
        YWLoginParam param = new YWLoginParam();
        param.userId = userId;
        param.password = password;
        return param;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * The password, or the token for the token types of getPwdType.
     */
    public String getPassword() {
        return password;
    }

    public YWPwdType getPwdType() {
        return pwdType;
    }

    public void setPwdType(YWPwdType pwdType) {
        this.pwdType = pwdType;
    }

    /**
     * The server environment to log in to, 0 for the online one.
     */
    public int getServerType() {
        return serverType;
    }

    public void setServerType(int serverType) {
        this.serverType = serverType;
    }
}
