package com.alibaba.mobileim.channel.service;

/**
 * Login state of one account as InetIO reports it. The listener comes with the LoginParam and is
 * called on InetIO's handler thread.
 */
public interface IChannelListener {

    /**
     * Login succeeded. lAccount, uid and nickName are decoded; param3, param4, param5 and param7
     * are entries 3, 4, 5 and 7 of the native login result, passed on as they are.
     */
    void loginSuccess(String lAccount, String uid, String[] loginsrvs, String param3, String param4,
                      String param5, String nickName, String param7, long successTime);

    /**
     * Login failed with code. newestVer and newverUrl name a newer version when the server asks
     * for one.
     */
    void loginFail(String lAccount, int code, String errstr, String newestVer, String newverUrl);

    /**
     * Logged in again after the connection came back.
     */
    void reConLoginSuccess();

    /**
     * The native login has started.
     */
    void doLoggingIn();

    /**
     * The account is logged out.
     */
    void logout();

    /**
     * A value the server updated for the account, e.g. "renewal_session", "ChannelUsed" or
     * "track".
     */
    void onUpdateData(String lAccount, String userId, String key, String value);
}
