/*
 * Declares a single-method listener that is handed a PositionModel when a click occurs.
 */
package com.alibaba.wireless.wangwang.ui2.talking.callback;

import com.alibaba.wireless.wangwang.ui2.talking.model.PositionModel;

public interface PIOCallback {
	public void onClick(PositionModel info);
}
