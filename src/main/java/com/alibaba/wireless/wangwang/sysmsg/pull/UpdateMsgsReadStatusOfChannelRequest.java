package com.alibaba.wireless.wangwang.sysmsg.pull;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Request that marks all the user's messages of a channel read.
 */
public class UpdateMsgsReadStatusOfChannelRequest implements IMTOPDataObject {
    private String API_NAME = "mtop.alicn.MessageCenterService.updateMsgsReadStatusOfChannel";
    private String VERSION = "1.0";

    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = true;

    public String userId;
    public String channelId;
}
