/*
 * Contract for a cross-process command: parse a string parameter, process it, and reply through a
 * ResultReceiver.
 */
package com.alibaba.tcms.action;

import android.content.Context;
import android.os.ResultReceiver;

/**
 *
 * 进程间处理
 *
 */
public interface Action<T> {

	public T parser(String param);

	public void process(T t,ResultReceiver receiver);

	public void setContext (Context context);
	
	public boolean checkLogin();

}
