package com.alibaba.mobileim.lib.presenter.conversation;

/**
 * A conversation kept for a custom identity (system messages and the like) rather than a contact
 * or a tribe.
 */
public interface ICustomConversation extends IConversation {
}
