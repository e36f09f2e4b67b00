package com.alibaba.mobileim.contact;

/**
 * Told of the outcome of operations on the account's contacts.
 */
public interface IYWContactOperateNotifyListener {

    /**
     * contact has asked to add the account, with msg.
     */
    void onVerifyAddRequest(IYWContact contact, String msg);

    /**
     * contact accepted the account's request to add it.
     */
    void onAcceptVerifyRequest(IYWContact contact);

    /**
     * contact denied the account's request to add it.
     */
    void onDenyVerifyRequest(IYWContact contact);

    /**
     * contact has added the account.
     */
    void onNotifyAddOK(IYWContact contact);

    /**
     * contact was added to the account's contacts.
     */
    void onSyncAddOKNotify(IYWContact contact);

    /**
     * contact was deleted from the account's contacts.
     */
    void onDeleteOKNotify(IYWContact contact);
}
