package com.alibaba.tcms;

/**
 * Answer of an asynchronous push service call.
 */
public interface TCMCallback<T> {

    void onSuccess(T result);

    void onError(int code, String msg);
}
