/*
 * Payload with a single field that carries subscription and notice information as a
 * DistributeModel.
 */
package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import com.alibaba.wireless.wangwang.uikit.model.DistributeModel;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GetDistributeInfoResponseData implements IMTOPDataObject {
    public DistributeModel subAndNoticeInfo;
}
