package com.alibaba.wireless.wangwang.ui2.detail.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Request input with the same API name and version as CompanyInfoRequest, but carrying buyerWWNick
 * as its only parameter.
 */
public class UserInfoRequest implements IMTOPDataObject {

    private String API_NAME = "mtop.1688.wbc.wwcompanyinfoservice.queryCompanyInfo";

    private String VERSION = "1.0";

    /**
     * Both flags start true, and the setters can change them per instance.
     */
    private boolean NEED_ECODE = true;

    private boolean NEED_SESSION = true;

    /**
     * Stays null until setBuyerWWNick is called.
     */
    private String buyerWWNick = null;

    /**
     * @return the aPI_NAME
     */
    public String getAPI_NAME() {
        return API_NAME;
    }

    /**
     * @param aPI_NAME the aPI_NAME to set
     */
    public void setAPI_NAME(String aPI_NAME) {
        API_NAME = aPI_NAME;
    }

    /**
     * @return the vERSION
     */
    public String getVERSION() {
        return VERSION;
    }

    /**
     * @param vERSION the vERSION to set
     */
    public void setVERSION(String vERSION) {
        VERSION = vERSION;
    }

    /**
     * @return the nEED_ECODE
     */
    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    /**
     * @param nEED_ECODE the nEED_ECODE to set
     */
    public void setNEED_ECODE(boolean nEED_ECODE) {
        NEED_ECODE = nEED_ECODE;
    }

    /**
     * @return the nEED_SESSION
     */
    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    /**
     * @param nEED_SESSION the nEED_SESSION to set
     */
    public void setNEED_SESSION(boolean nEED_SESSION) {
        NEED_SESSION = nEED_SESSION;
    }

    /**
     * @return the buyerWWNick
     */
    public String getBuyerWWNick() {
        return buyerWWNick;
    }

    /**
     * @param buyerWWNick the buyerWWNick to set
     */
    public void setBuyerWWNick(String buyerWWNick) {
        this.buyerWWNick = buyerWWNick;
    }

}
