/*
 * Plain data holder for a purchase profile: shop, tag and level URLs, company branding, purchase
 * amount and frequency texts, and tag lists.
 */
package com.alibaba.wireless.wangwang.ui2.detail.model;

import java.util.List;

public class PurchaseInfoModel {
    public String       shopUrl;
    public String       tagUrl;
    public String       levelUrl;
    public String       b2cLogo;
    public String       b2cCompanyName;
    public String       purchaseAmountText;
    public String       purchaseFrequencyText;
    public LevelMapData levelMap;
    /**
     * A primitive boolean, so it reads false when never assigned.
     */
    public boolean      acceptPurchaseAgreement;
    public List<String> tagList;      //获得的标签列表
    public List<String> profileList;  //最近常买分类
}
