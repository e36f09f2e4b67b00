/*
 * Shop conversation whose target id can be checked and reassigned.
 */
package com.alibaba.mobileim.lib.presenter.conversation;

public interface IShopConversation extends IP2PConversation {

	void checkTargetId();
	void setTargetId(String targetId);
}
