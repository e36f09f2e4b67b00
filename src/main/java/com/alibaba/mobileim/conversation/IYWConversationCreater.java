package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.contact.IYWContact;

/**
 * Hands out the conversation of a contact or tribe, making it when there is none yet.
 */
public interface IYWConversationCreater {

	YWConversation createConversationIfNotExist(IYWContact contact);

	YWConversation createTribeConversation(long tribeId);
}
