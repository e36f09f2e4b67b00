package com.alibaba.mobileim.login;

/**
 * Login state of an IM core's account.
 */
public enum YWLoginState {
    /** 尚未登录 */
    idle,
    /** 正在登录中 */
    logining,
    /** 登录成功 */
    success,
    /** 登录时失败 */
    fail,
    /** 成功登录后断开连接 */
    disconnect
}
