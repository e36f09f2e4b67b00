package com.alibaba.mobileim.conversation;

/**
 * Kind of a conversation; the value is what createTempConversation takes.
 */
public enum YWConversationType {
	P2P(1),
	SHOP(2),
	Tribe(3),
	Custom(4);

	private final int value;

	YWConversationType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
