package com.alibaba.mobileim.gingko.model.tribe;

/**
 * How a tribe checks who asks to join; type is the value the server keeps as "checkMode".
 */
public enum YWTribeCheckMode {
	NO_VERIFICATION(0);

	public final int type;

	YWTribeCheckMode(int type) {
		this.type = type;
	}
}
