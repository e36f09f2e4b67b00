/*
 * Declares a listener that receives two new and two old int values when a size changes.
 */
package com.alibaba.wireless.wangwang.ui2.talking.callback;

public interface ViewSizeChangeCallback {
	public void sizeChanged(int x, int y, int oldx, int oldy);
}
