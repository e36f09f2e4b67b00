package com.alibaba.mobileim.channel.service;

/**
 * The logged-in account as the channel keeps it: ids, tokens, server time and the cloud message
 * settings. WXContextDefault implements it; EgoAccount wraps it.
 */
public interface IEgoAccount {

    String getAccount();

    String getLoginToken();

    /**
     * The user id the server gave at login.
     */
    String getId();

    void setId(String id);

    String getWebToken();

    void setWebTokenNew(String webToken);

    String getAuthUrl();

    /**
     * The server time estimated from the last sync, in milliseconds.
     */
    long getServerTime();

    void updateTokenAfterBindPhone(String loginToken);

    void restoreTokenFromDB(String originalToken);

    String getCloudToken();

    void setCloudToken(String cloudToken);

    String getCloudUniqKey();

    void setCloudUniqKey(String cloudUniqKey);

    void setCloudExpire(long cloudExpire);

    void setCloudTokenTime(long cloudTokenTime);

    boolean isCloudOpened();

    void setCloudIsOpened(boolean cloudOpened);

    void setCloudGetQStatBTime(long btime);
}
