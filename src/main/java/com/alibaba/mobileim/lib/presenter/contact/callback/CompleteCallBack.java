package com.alibaba.mobileim.lib.presenter.contact.callback;

/**
 * Told when a contact or group list request has ended, however it ended.
 */
public interface CompleteCallBack {

    void onFinish();
}
