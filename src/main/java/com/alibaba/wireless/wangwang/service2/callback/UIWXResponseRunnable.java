package com.alibaba.wireless.wangwang.service2.callback;

/**
 * Result of a service call made for a screen: the converted result, or the SDK's error code and
 * text.
 */
public interface UIWXResponseRunnable<T> {

    void onSuccess(T result);

    void onFail(int errorCode, String errorMsg);
}
