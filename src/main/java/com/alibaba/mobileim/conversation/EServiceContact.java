package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.contact.YWAppContactImpl;

/**
 * A shop's customer service account to open a conversation with. The conversation goes straight
 * to that account: nothing here hands it to one of the shop's servicers, so there is nothing to
 * bypass.
 */
public class EServiceContact extends YWAppContactImpl {

    public EServiceContact(String userId, String appKey) {
        super(userId, appKey);
    }

    public void setNeedByPass(boolean needByPass) {
    }
}
