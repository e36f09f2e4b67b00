/*
 * Carries the address of an application page, kept in one private field that is read and written
 * only through its getter and setter.
 */
package com.alibaba.wireless.wangwang.ui2.talking.model;

public class H5Model {
    /**
     * 申请页面的地址
     */
    private String applyUrl;

    public String getApplyUrl() {
        return applyUrl;
    }

    public void setApplyUrl(String applyUrl) {
        this.applyUrl = applyUrl;
    }
}
