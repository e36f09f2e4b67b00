package com.alibaba.wireless.wangwang.ui2.newfriend.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * MTOP request matching phone numbers to 1688 and Taobao accounts; mobiles is the numbers joined
 * by commas. The answer is a MobileContactResponse.
 */
public class MobileContactRequest implements IMTOPDataObject {

    // The API's name is not known from any caller; README names it.
    private String API_NAME = "mtop.1688.wangwang.mobilecontact.match";

    private String VERSION = "1.0";

    private boolean NEED_ECODE = true;

    private boolean NEED_SESSION = true;

    private String mobiles;

    public MobileContactRequest(String mobiles) {
        this.mobiles = mobiles;
    }
}
