/*
 * Plain data holder for a buyer profile: login nick, icon URL, credit level, a main identity tag
 * and sub-tags.
 */
package com.alibaba.wireless.wangwang.ui2.detail.model;

import java.util.List;

public class BuyerPersonalInfoModel {
    public String       userNice;  //登录账号
    
    public String       iconUrl;
    public String       creditLevel;  //1688信用
    
    public String       mainIdentity; //身份标签
    
    public List<String> identityList; //子标签
}
