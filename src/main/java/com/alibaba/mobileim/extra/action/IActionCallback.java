/*
 * Callback for a pipeline run: onSuccess gets the step's data map, onSuccessResultIntent gets a
 * result code and intent, and onError gets a code; the executor also reports codes 101 and 102.
 */
package com.alibaba.mobileim.extra.action;

import android.content.Intent;

import java.util.Map;

public interface IActionCallback {

    public static final int ERROR = 0;
    public static final int ERROR_NETWORK_NULL = 1;
    public static final int ERROR_UNPACK_ERR = 254;
    public static final int ERROR_SERVER_ERR = 255;

    public void onSuccess(Map<String, Object> successObj);

    /**
     * 需要返回intent的场景下回调
     * @param statue
     * @param intent
     */
    public void onSuccessResultIntent(int statue, Intent intent);

    public void onError(int errorCode, String errorMsg);

}
