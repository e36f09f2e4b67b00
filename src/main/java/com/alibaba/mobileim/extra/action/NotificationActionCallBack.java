/*
 * Keeps the intent passed to onSuccessResultIntent so a caller can read it afterwards with
 * getEvent; the status code, success data and errors are ignored.
 */
package com.alibaba.mobileim.extra.action;

import android.content.Intent;

import java.util.Map;

public class NotificationActionCallBack implements IActionCallback {
    private Intent event;

    @Override
    public void onSuccess(Map<String, Object> successObj) {

    }

    @Override
    public void onSuccessResultIntent(int statue, Intent intent) {
        this.event = intent;

    }

    @Override
    public void onError(int errorCode, String errorMsg) {

    }

    public Intent getEvent() {
        return event;
    }

}
