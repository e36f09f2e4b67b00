package com.alibaba.wireless.wangwang.sysmsg.pull;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Request that deletes the receiver's messages; ids is a JSON array of message ids as strings.
 */
public class DeleteMessageByIdsRequest implements IMTOPDataObject {
    private String API_NAME = "mtop.alicn.MessageCenterService.deleteMessageByIds";
    private String VERSION = "1.0";

    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = true;

    public String receiver;
    public String ids;
}
