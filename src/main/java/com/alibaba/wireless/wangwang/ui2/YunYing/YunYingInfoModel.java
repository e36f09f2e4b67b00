package com.alibaba.wireless.wangwang.ui2.YunYing;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The data of YunYingInfoResponse: the campaign shown in a chat.
 */
public class YunYingInfoModel implements IMTOPDataObject {
	private YunYingInfo dataModel;

	public YunYingInfo getDataModel() {
		return dataModel;
	}
}
