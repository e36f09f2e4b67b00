/*
 * Response wrapper narrowing getData to UserTagsResponseData, a login user id plus tags grouped by
 * string key.
 */
package com.alibaba.wireless.wangwang.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class UserTagsResponse extends BaseOutDo {
    private UserTagsResponseData data;

    @Override
    public UserTagsResponseData getData() {
        return data;
    }

    public void setData(UserTagsResponseData data) {
        this.data = data;
    }
}
