/*
 * Abstract body of a one-to-one conversation, which gives its contact.
 */
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.contact.IYWContact;

public abstract class YWP2PConversationBody extends YWConversationBody {

	public abstract IYWContact getContact();
}
