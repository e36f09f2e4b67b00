/*
 * Abstract contract for a custom conversation's body: its identity, sub type and three extra data
 * strings.
 */
package com.alibaba.mobileim.conversation;

public abstract class YWCustomConversationBody extends YWConversationBody {

	public abstract String getIdentity();

	public abstract String getExtraData();

	public abstract int getSubType();

	public abstract String getExtraData1();

	public abstract String getExtraData2();
}
