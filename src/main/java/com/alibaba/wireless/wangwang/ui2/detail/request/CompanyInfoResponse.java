/*
 * MTOP response wrapper whose getData override narrows the return type to CompanyInfo.
 */
package com.alibaba.wireless.wangwang.ui2.detail.request;

import mtopsdk.mtop.domain.BaseOutDo;

public class CompanyInfoResponse extends BaseOutDo {

    private CompanyInfo data;

    /**
     * Covariant override, so callers get CompanyInfo without a cast.
     */
    @Override
    public CompanyInfo getData() {
        return this.data;
    }
    
    public void setData(CompanyInfo data) {
        this.data = data;
    }
}
