package com.alibaba.mobileim.gingko.model.tribe;

/**
 * Kinds of tribe; type is the value the server sends (a group of sub_type 1 or 4 reads as 11 or
 * 14, see TribeListPacker).
 */
public enum YWTribeType {
	CHATTING_TRIBE(0),
	CHATTING_GROUP(1),
	CHATTING_ENTERPRISE(11),
	CHATTING_WORK(14);

	public final int type;

	YWTribeType(int type) {
		this.type = type;
	}

	/**
	 * Null for a type that has no constant here.
	 */
	public static YWTribeType getEnumType(int type) {
		for (YWTribeType tribeType : values()) {
			if (tribeType.type == type) {
				return tribeType;
			}
		}
		return null;
	}
}
