/*
 * Stores a WWStatusCheckResult, but its getData override returns Object, so callers must cast it.
 */
package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class WWMtopResponse extends BaseOutDo{
	private WWStatusCheckResult data;
	public void setData(WWStatusCheckResult data) {
		this.data = data;
	}

	@Override
	public Object getData()
	{
		return data;
	}
}
