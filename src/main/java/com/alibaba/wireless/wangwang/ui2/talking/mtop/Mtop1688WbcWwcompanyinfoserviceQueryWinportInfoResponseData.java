/*
 * Payload of the winport-info reply, holding one nested data model object that stays null until
 * setDataModel stores one, so readers should check it before use.
 */
package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class Mtop1688WbcWwcompanyinfoserviceQueryWinportInfoResponseData implements IMTOPDataObject{
    private Mtop1688WbcWwcompanyinfoserviceQueryWinportInfoResponseDataModel dataModel;
    /**
     * @return the dataModel
     */
    public Mtop1688WbcWwcompanyinfoserviceQueryWinportInfoResponseDataModel getDataModel() {
        return dataModel;
    }
    /**
     * @param dataModel the dataModel to set
     */
    public void setDataModel(Mtop1688WbcWwcompanyinfoserviceQueryWinportInfoResponseDataModel dataModel) {
        this.dataModel = dataModel;
    }
    
}
