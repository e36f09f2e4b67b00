/*
 * Adds target id and latest author id and name to a one-to-one conversation.
 */
package com.alibaba.mobileim.lib.presenter.conversation;

public interface IP2PConversation extends IConversation {
    String getTargetId();



    String getLatestAuthorId();

    String getLatestAuthorName();

}
