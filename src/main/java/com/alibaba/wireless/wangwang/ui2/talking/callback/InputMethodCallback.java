/*
 * Declares a listener with two no-argument notifications, one for opening and one for closing.
 */
package com.alibaba.wireless.wangwang.ui2.talking.callback;

public interface InputMethodCallback {
	public void inputMethodOpen();
	public void inputMethodClose();
}
