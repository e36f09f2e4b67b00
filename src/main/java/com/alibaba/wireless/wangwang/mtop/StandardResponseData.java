/*
 * Payload holding a single string field named gbk, which stays null until the response fills it
 * through setGbk.
 */
package com.alibaba.wireless.wangwang.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class StandardResponseData implements IMTOPDataObject {

    private String gbk;

    public StandardResponseData() {
        this.gbk = null;
    }

    public String getGbk() {
        return gbk;
    }

    public void setGbk(String gbk) {
        this.gbk = gbk;
    }
}
