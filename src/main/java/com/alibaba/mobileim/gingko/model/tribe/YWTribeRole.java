package com.alibaba.mobileim.gingko.model.tribe;

/**
 * A member's role; description is the role name the server sends.
 */
public enum YWTribeRole {
	TRIBE_HOST("host");

	public final String description;

	YWTribeRole(String description) {
		this.description = description;
	}
}
