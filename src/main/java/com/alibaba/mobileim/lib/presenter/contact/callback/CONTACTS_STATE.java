package com.alibaba.mobileim.lib.presenter.contact.callback;

/**
 * Where a contact or group list request stands.
 */
public enum CONTACTS_STATE {
    STATE_INIT, STATE_SUCCESS, STATE_FAILED
}
