/*
 * A static field holding a TribeUserModel list that any code in the process can read or replace.
 */
package com.alibaba.wireless.wangwang.ui2.detail.util;

import com.alibaba.wireless.wangwang.model.TribeUserModel;

import java.util.List;

public class TribeDataShare {
    public static List<TribeUserModel> mtribeMember;
}
