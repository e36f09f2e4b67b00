package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Request for one channel's subscription state and its notice switches.
 */
public class GetDistributeInfoRequest implements IMTOPDataObject {
    // 设置API名称
    private String API_NAME = "mtop.ali.ww.getdistributeinfo";

    // 设置API版本
    private String VERSION = "1.0";

    // 是否是需要ecode才能执行的api
    private boolean NEED_ECODE = true;

    // 是否是需要session才能执行的api
    private boolean NEED_SESSION = true;

    private String channelId;

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }
}
