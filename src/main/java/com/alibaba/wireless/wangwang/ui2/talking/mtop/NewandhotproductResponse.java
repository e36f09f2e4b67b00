/*
 * Response wrapper extending BaseOutDo that holds one new-and-hot-product data object.
 */
package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class NewandhotproductResponse extends BaseOutDo{
    private NewandhotproductResponseData data;
    public NewandhotproductResponseData getData() {
        return this.data;
    }
    public void setData(NewandhotproductResponseData data) {
        this.data = data;
    }
}
