package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Request for the subscription channel list: the subscribed channels when isSubscribe is true,
 * the ones that can be subscribed otherwise.
 */
public class GetSubscribeListRequest implements IMTOPDataObject {
    // 设置API名称
    private String API_NAME = "mtop.ali.ww.getsubscribelist";

    // 设置API版本
    private String VERSION = "1.0";

    // 是否是需要ecode才能执行的api
    private boolean NEED_ECODE = true;

    // 是否是需要session才能执行的api
    private boolean NEED_SESSION = true;

    private boolean isSubscribe;

    public void setIsSubscribe(boolean isSubscribe) {
        this.isSubscribe = isSubscribe;
    }
}
