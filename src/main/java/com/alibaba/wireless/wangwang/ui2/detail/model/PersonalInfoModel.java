/*
 * Plain data holder with a user nickname and an address string.
 */
package com.alibaba.wireless.wangwang.ui2.detail.model;

public class PersonalInfoModel {
    public String userNick;
    public String address;
}
