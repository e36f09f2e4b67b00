package com.alibaba.wireless.wangwang.sysmsg.pull;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Request for one page (pageNum from 1) of a channel's messages.
 */
public class GetAllMessagesOfChannelRequest implements IMTOPDataObject {
    private String API_NAME = "mtop.alicn.MessageCenterService.getAllMessagesOfChannel";
    private String VERSION = "1.0";

    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = true;

    public String userId;
    public String channelId;
    public int pageNum;
    public int pageSize;
}
