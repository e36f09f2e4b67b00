package com.alibaba.wireless.wangwang.ui2.detail.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Holds the UserInfo in dataModel; it is null until setDataModel is called.
 */
public class UserInfoModel implements IMTOPDataObject {

    private UserInfo dataModel;

    /**
     * @return the dataModel
     */
    public UserInfo getDataModel() {
        return dataModel;
    }

    /**
     * @param dataModel the dataModel to set
     */
    public void setDataModel(UserInfo dataModel) {
        this.dataModel = dataModel;
    }

}
