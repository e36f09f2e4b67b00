package com.alibaba.wireless.wangwang.ui2.push.model;

import java.util.List;

/**
 * The business-accurate pushes of one company merged into one row: how many messages, the
 * company, the latest title and the icons of up to three of them.
 */
public class BusinessAccurateMergeModel extends BuesinessAccurateModel {

    private int msgNumber;
    private String companyName;
    private String companyTitle;
    private List<String> iconUrls;

    public int getMsgNumber() {
        return msgNumber;
    }

    public void setMsgNumber(int msgNumber) {
        this.msgNumber = msgNumber;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyTitle() {
        return companyTitle;
    }

    public void setCompanyTitle(String companyTitle) {
        this.companyTitle = companyTitle;
    }

    public List<String> getIconUrls() {
        return iconUrls;
    }

    public void setIconUrls(List<String> iconUrls) {
        this.iconUrls = iconUrls;
    }
}
