/*
 * Plain data holder with an icon URL, a company name and a user nickname.
 */
package com.alibaba.wireless.wangwang.ui2.detail.model;

public class XiaoerPersonalInfoModel {
    public String iconUrl;
    public String companyName;
    public String userNick;
}
