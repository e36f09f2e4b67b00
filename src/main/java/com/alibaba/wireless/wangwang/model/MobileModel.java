/*
 * Contact entry with a name, login id, mobile number and a common-use int, usable in an indexed
 * contacts list. clone returns a field-by-field shallow copy.
 */
package com.alibaba.wireless.wangwang.model;

import com.alibaba.wireless.wangwang.ui2.widget.contacts.BaseContactsModel;
import com.alibaba.wireless.widget.recyclerview.indexrecylerview.IIndexSectionData;

public class MobileModel extends BaseContactsModel implements Cloneable, IIndexSectionData {

    // 姓名
    private String contactName;

    // 登录id
    private String loginId;

    // 手机号码
    private String mobileNumber;

    // 是不是常用联系人
    private int commonUse;


    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public int getCommonUse() {
        return commonUse;
    }

    public void setCommonUse(int commonUse) {
        this.commonUse = commonUse;
    }

    @Override
    public MobileModel clone() {
        MobileModel mobileModel;
        try {
            mobileModel = (MobileModel) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            mobileModel = new MobileModel();
        }
        return mobileModel;
    }
}
