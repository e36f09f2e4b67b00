/*
 * Typed response wrapper: it extends BaseOutDo and narrows getData to return the
 * PluginMonitorResponseData held here.
 */
package com.alibaba.wireless.wangwang.sysmsg.agoolognet;

import mtopsdk.mtop.domain.BaseOutDo;

public class PluginMonitorResponse extends BaseOutDo {
	private PluginMonitorResponseData data;

	@Override
    public PluginMonitorResponseData getData() {
		return data;
	}

	public void setData(PluginMonitorResponseData data) {
		this.data = data;
	}

}
