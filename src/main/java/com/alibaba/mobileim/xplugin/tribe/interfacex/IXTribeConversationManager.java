package com.alibaba.mobileim.xplugin.tribe.interfacex;

/**
 * The tribe part of the conversation manager, as IConversationManager.getIXTribeConversationMgr
 * hands it out.
 */
public interface IXTribeConversationManager {
}
