package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Answer of claiming a coupon. A failure carries errorType "usual" (with a message to show) or
 * "unusual".
 */
public class MtopAcquireCouponResponseData implements IMTOPDataObject {
    private boolean success;
    private String errorType;
    private String errorMsg;

    public boolean isSuccess() {
        return success;
    }

    public String getErrorType() {
        return errorType;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
