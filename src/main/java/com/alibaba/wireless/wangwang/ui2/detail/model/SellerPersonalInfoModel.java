/*
 * Plain data holder for a seller profile card: icons, certification logo and year, auth flag, nick
 * and company.
 */
package com.alibaba.wireless.wangwang.ui2.detail.model;

public class SellerPersonalInfoModel {

    public String  iconUrl;
    public String  rateLogoUrl;
    public String  tpLogo;                 //图标
    /**
     * A primitive long, so it reads 0 rather than null when never assigned.
     */
    public long    tpYear;                 //认证的年份
    public boolean isAuthSeller;

    public String  userNick;               // 登录名称
    public String  companyName;
}
