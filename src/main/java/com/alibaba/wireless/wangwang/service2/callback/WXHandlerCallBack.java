package com.alibaba.wireless.wangwang.service2.callback;

/**
 * Outcome of a request for one user: success with its result, or fail with the user id, the
 * status or error code as text and a message to show.
 */
public interface WXHandlerCallBack<T> {

    void success(T result);

    void fail(String id, String errorCode, String errorMsg);
}
