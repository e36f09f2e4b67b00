/*
 * Declares a three-stage listener in which each callback takes an untyped Object payload, and
 * onFail also takes an int code and a text message.
 */
package com.alibaba.wireless.wangwang.ui2.talking.callback;

public interface WWUICallback {

	public void onStart(Object data);

	public void onSuccess(Object data);

	public void onFail(Object data, int code, String info);
}
