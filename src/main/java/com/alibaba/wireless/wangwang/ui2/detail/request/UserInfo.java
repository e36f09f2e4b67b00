package com.alibaba.wireless.wangwang.ui2.detail.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Company details of a user, nested in UserInfoModel. Flag-like fields such as isWinport,
 * superSeller and isTP are held as strings, not booleans, so callers compare their text.
 */
public class UserInfo implements IMTOPDataObject {

    /**
     * Any field missing from the response stays null rather than empty or false.
     */
    private String isWinport;
    private String winportUrl;
    private String companyName;
    private String companyAddress;
    private String superSeller;

    private String telephoneNumber;

    private String isTP;

    /**
     * @return the isWinport
     */
    public String getIsWinport() {
        return isWinport;
    }

    /**
     * @param isWinport the isWinport to set
     */
    public void setIsWinport(String isWinport) {
        this.isWinport = isWinport;
    }

    /**
     * @return the winportUrl
     */
    public String getWinportUrl() {
        return winportUrl;
    }

    /**
     * @param winportUrl the winportUrl to set
     */
    public void setWinportUrl(String winportUrl) {
        this.winportUrl = winportUrl;
    }

    /**
     * @return the companyName
     */
    public String getCompanyName() {
        return companyName;
    }

    /**
     * @param companyName the companyName to set
     */
    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    /**
     * @return the companyAddress
     */
    public String getCompanyAddress() {
        return companyAddress;
    }

    /**
     * @param companyAddress the companyAddress to set
     */
    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }

    /**
     * @return the telephoneNumber
     */
    public String getTelephoneNumber() {
        return telephoneNumber;
    }

    /**
     * @param telephoneNumber the telephoneNumber to set
     */
    public void setTelephoneNumber(String telephoneNumber) {
        this.telephoneNumber = telephoneNumber;
    }

    /**
     * @return the superSeller
     */
    public String getSuperSeller() {
        return superSeller;
    }

    /**
     * @param superSeller the superSeller to set
     */
    public void setSuperSeller(String superSeller) {
        this.superSeller = superSeller;
    }

    /**
     * @return the isTP
     */
    public String getIsTP() {
        return isTP;
    }

    /**
     * @param isTP the isTP to set
     */
    public void setIsTP(String isTP) {
        this.isTP = isTP;
    }

}
