/*
 * Holds one mobile contact received through MTOP: a phone number, an optional Taobao nick, an
 * optional cbu login id and a commonUse flag. The nick and login-id getters add a prefix through
 * WXAliUtil only when the stored value is non-empty, and otherwise return an empty string. The
 * has-account checks test the same raw fields, so they agree with those getters.
 */
package com.alibaba.wireless.wangwang.ui2.newfriend.mtop;

import android.text.TextUtils;

import com.alibaba.wireless.wangwang.util.WXAliUtil;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MobileContactData implements IMTOPDataObject {

    /**
     * Read by commonUse1688, which tests for 1, and by commonUseTB, which tests for 2; any other
     * value, including the default 0, makes both return false.
     */
    private int commonUse;
    private String mobile;
    private String taobaoNick;
    private String cbuLoginId;

    public MobileContactData() {
    }

    public int getCommonUse() {
        return commonUse;
    }

    public void setCommonUse(int commonUse) {
        this.commonUse = commonUse;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getTaoBaoNick() {
        return !TextUtils.isEmpty(taobaoNick) ? WXAliUtil.getNameWithTaoBaoPrefix(taobaoNick) : "";
    }

    public void setTaoBaoNick(String taobaoNick) {
        this.taobaoNick = taobaoNick;
    }

    public String getCbuLoginId() {
        return !TextUtils.isEmpty(cbuLoginId) ? WXAliUtil.getNameWithAliPrefix(cbuLoginId) : "";
    }

    public void setCbuLoginId(String cbuLoginId) {
        this.cbuLoginId = cbuLoginId;
    }

    public boolean has1688Account() {
        return !TextUtils.isEmpty(cbuLoginId);
    }

    public boolean hasTaobaoAccount() {
        return !TextUtils.isEmpty(taobaoNick);
    }

    public boolean commonUse1688() {
        return commonUse == 1;
    }

    public boolean commonUseTB() {
        return commonUse == 2;
    }

}
