/*
 * Response wrapper for the title bar call; it extends BaseOutDo and keeps its payload as a
 * ChattitlebarinfoResponseData object.
 */
package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class ChattitlebarinfoResponse extends BaseOutDo {

    private ChattitlebarinfoResponseData data;

    public ChattitlebarinfoResponseData getData() {
        return this.data;
    }

    public void setData(ChattitlebarinfoResponseData data) {
        this.data = data;
    }

}
