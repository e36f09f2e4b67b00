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

    public String getAPI_NAME() {
        return API_NAME;
    }

    public void setAPI_NAME(String aPI_NAME) {
        API_NAME = aPI_NAME;
    }

    public String getVERSION() {
        return VERSION;
    }

    public void setVERSION(String vERSION) {
        VERSION = vERSION;
    }

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public void setNEED_ECODE(boolean nEED_ECODE) {
        NEED_ECODE = nEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public void setNEED_SESSION(boolean nEED_SESSION) {
        NEED_SESSION = nEED_SESSION;
    }
}
