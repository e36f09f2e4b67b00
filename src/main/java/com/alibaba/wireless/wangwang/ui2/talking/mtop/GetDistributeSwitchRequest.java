package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Turns one notice switch of a channel, named by its key in DistributeModel.switchList, on or off.
 */
public class GetDistributeSwitchRequest implements IMTOPDataObject {
    // 设置API名称
    private String API_NAME = "mtop.ali.ww.getdistributeswitch";

    // 设置API版本
    private String VERSION = "1.0";

    // 是否是需要ecode才能执行的api
    private boolean NEED_ECODE = true;

    // 是否是需要session才能执行的api
    private boolean NEED_SESSION = true;

    private String channelId;

    private String key;

    private boolean status;

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
