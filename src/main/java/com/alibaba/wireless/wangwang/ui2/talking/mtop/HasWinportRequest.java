/*
 * Request object for the call named in API_NAME, which queries winport info for a friend. Private
 * fields hold the API name, version and whether the call needs an ecode and a session, each with a
 * getter and setter, so a caller may override any default. The single query parameter is a buyer
 * nick.
 */
package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class HasWinportRequest implements IMTOPDataObject {
    // 设置API名称
    private String API_NAME = "mtop.1688.wbc.wwcompanyinfoservice.queryfriendwinportinfo";

    // 设置API版本
    private String VERSION = "1.0";

    // 是否是需要ecode才能执行的api
    private boolean NEED_ECODE = true;

    // 是否是需要session才能执行的api
    private boolean NEED_SESSION = true;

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

    /**
     * buyerWWNick starts as null and stays null until setBuyerWWNick is called.
     */
    private String buyerWWNick = null;

    public String getBuyerWWNick() {
        return buyerWWNick;
    }

    public void setBuyerWWNick(String buyerWWNick) {
        this.buyerWWNick = buyerWWNick;
    }

}
