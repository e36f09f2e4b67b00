package com.alibaba.wireless.wangwang.sysmsg.pull;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Request that deletes all the receiver's messages of the channels; channelIds is a JSON array.
 */
public class DeleteMessageByChannelIdsRequest implements IMTOPDataObject {
    private String API_NAME = "mtop.alicn.MessageCenterService.deleteMessageByChannelIds";
    private String VERSION = "1.0";

    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = true;

    public String receiver;
    public String channelIds;
}
