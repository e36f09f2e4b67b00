package com.alibaba.wireless.wangwang.ui2.talking.mtop;

/**
 * Who the user is to the company (userType "master" or "slave") and its winport, isWinport being
 * "true" when it has one.
 */
public class Mtop1688WbcWwcompanyinfoserviceQueryWinportInfoResponseDataModel {
    private String userType;
    private String isWinport;
    private String winportUrl;

    public String getUserType() {
        return userType;
    }

    public String getIsWinport() {
        return isWinport;
    }

    public String getWinportUrl() {
        return winportUrl;
    }
}
