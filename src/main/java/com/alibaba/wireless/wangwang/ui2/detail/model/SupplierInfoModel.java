/*
 * Plain data holder for a supplier card: logos, business type, auth labels and text, company name,
 * page URLs and power/production lists.
 */
package com.alibaba.wireless.wangwang.ui2.detail.model;

import java.util.List;

public class SupplierInfoModel {
    public String       logo1688Url;
    public String       bizType;
    
    public String       authLogo;
    public String       authInfoName;
    public String       authInfo;
    
    public String       companyName;
    public String       shopUrl;
    public String       authUrl;           //认证信息详情
    public String       companyPowersUrl;  //企业信息页面
    /**
     * Two separate string lists, each read on its own; either may be null when never assigned.
     */
    public List<String> companyPowers;
    public List<String> productionList;
}
