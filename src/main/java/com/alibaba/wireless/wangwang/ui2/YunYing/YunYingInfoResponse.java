/*
 * Wraps the reply to the activity query and exposes its parsed YunYingInfoModel through
 * BaseOutDo's overridden getData.
 */
package com.alibaba.wireless.wangwang.ui2.YunYing;

import mtopsdk.mtop.domain.BaseOutDo;

public class YunYingInfoResponse extends BaseOutDo {
	private YunYingInfoModel data;

	@Override
	public YunYingInfoModel getData() {
		return data;
	}

	public void setData(YunYingInfoModel data) {
		this.data = data;
	}

}
