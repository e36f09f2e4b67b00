/*
 * MTOP response wrapper whose getData override narrows the return type to UserInfoModel.
 */
package com.alibaba.wireless.wangwang.ui2.detail.request;

import mtopsdk.mtop.domain.BaseOutDo;

public class UserInfoResponse extends BaseOutDo {

    private UserInfoModel data;

    /**
     * Covariant override, so callers get UserInfoModel without a cast.
     */
    @Override
    public UserInfoModel getData() {
        return this.data;
    }

    public void setData(UserInfoModel data) {
        this.data = data;
    }

}
