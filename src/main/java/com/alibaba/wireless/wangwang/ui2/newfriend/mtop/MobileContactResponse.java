package com.alibaba.wireless.wangwang.ui2.newfriend.mtop;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * The accounts found for the numbers of a MobileContactRequest, one entry per number that has one.
 */
public class MobileContactResponse extends BaseOutDo {

    private List<MobileContactData> data;

    @Override
    public List<MobileContactData> getData() {
        return data;
    }
}
