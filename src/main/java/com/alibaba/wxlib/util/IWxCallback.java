package com.alibaba.wxlib.util;

/**
 * Result callback of wxlib's asynchronous work (HTTP requests, permission requests).
 */
public interface IWxCallback {

    void onSuccess(Object... result);

    void onError(int code, String info);

    void onProgress(int progress);
}
