package com.alibaba.wireless.wangwang.sysmsg.pull;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Request for the user's channel list.
 */
public class GetAllChannelsRequest implements IMTOPDataObject {
    private String API_NAME = "mtop.alicn.MessageCenterService.getAllChannels";
    private String VERSION = "1.0";

    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = true;

    public String userId;
}
