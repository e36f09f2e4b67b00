package com.alibaba.mobileim.tribe;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeItem;

import java.util.List;

/**
 * The account's tribe manager as the tribe cache and the system message texts use it.
 */
public interface ITribeManager extends com.alibaba.mobileim.gingko.presenter.tribe.ITribeManager {

	/**
	 * Asks the server for the tribe nicks of userIds (long ids); callback.onSuccess gets the
	 * List of WXTribeMember.
	 */
	void getTribeMemberNickFromServer(long tribeId, List<String> userIds, IWxCallback callback);

	/**
	 * The tribe as kept, null when it is not.
	 */
	IXTribeItem getSingleTribe(long tribeId);
}
