package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.gingko.model.tribe.YWTribe;

public abstract class YWTribeConversationBody extends YWConversationBody {

	/**
	 * Null while the tribe is not known locally.
	 */
	public abstract YWTribe getTribe();
}
