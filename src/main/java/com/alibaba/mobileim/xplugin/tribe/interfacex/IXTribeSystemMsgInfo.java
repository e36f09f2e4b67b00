package com.alibaba.mobileim.xplugin.tribe.interfacex;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.YWMessage;

public interface IXTribeSystemMsgInfo {

	/**
	 * The text shown for a system message of tribe tribeId; callback hears of names looked up
	 * later.
	 */
	String getMessageInfo(long tribeId, YWMessage msg, IWxCallback callback);
}
