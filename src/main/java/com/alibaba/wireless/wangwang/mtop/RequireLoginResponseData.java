/*
 * Payload of a login-required response: a buyer-info model and a success flag, both filled through
 * setters.
 */
package com.alibaba.wireless.wangwang.mtop;

import com.alibaba.wireless.wangwang.model.BuyInfoModel;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class RequireLoginResponseData implements IMTOPDataObject {
    private BuyInfoModel buyInfoModel;
    /**
     * False unless set, so an unfilled payload reads as not successful.
     */
    private boolean success;

    public BuyInfoModel getBuyInfoModel() {
        return buyInfoModel;
    }

    public void setBuyInfoModel(BuyInfoModel buyInfoModel) {
        this.buyInfoModel = buyInfoModel;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
