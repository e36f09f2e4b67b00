package com.alibaba.wireless.wangwang.sysmsg.pull;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Request for all channel definitions (no arguments).
 */
public class GetAllChannelDefinesRequest implements IMTOPDataObject {
    private String API_NAME = "mtop.alicn.MessageCenterService.getAllChannelDefines";
    private String VERSION = "1.0";

    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;
}
