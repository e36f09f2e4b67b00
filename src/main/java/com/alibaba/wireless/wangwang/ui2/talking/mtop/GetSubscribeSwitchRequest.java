/*
 * Request object whose fields make up the call: the API name, version and ecode and session flags
 * are fixed at creation, and the channel id and subscribe flag are filled by the setters before
 * sending.
 */
package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Subscribes to a channel (isSubscribe) or cancels the subscription.
 */
public class GetSubscribeSwitchRequest implements IMTOPDataObject {
    // 设置API名称
    private String API_NAME = "mtop.ali.ww.getsubscribeswitch";

    // 设置API版本
    private String VERSION = "1.0";

    // 是否是需要ecode才能执行的api
    private boolean NEED_ECODE = true;

    // 是否是需要session才能执行的api
    private boolean NEED_SESSION = true;

    private String channelId;

    /**
     * Defaults to false, so a request sent without setIsSubscribe asks to cancel.
     */
    private boolean isSubscribe;

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setIsSubscribe(boolean isSubscribe) {
        this.isSubscribe = isSubscribe;
    }
}
