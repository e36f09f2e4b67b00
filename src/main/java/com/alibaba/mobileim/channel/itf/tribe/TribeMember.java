package com.alibaba.mobileim.channel.itf.tribe;

/**
 * One tribe member as TribeMembersPacker reads it from the server JSON: uid, nick and role.
 */
public class TribeMember {
	private String uid;
	private String nick;
	private String role;

	public TribeMember() {
		
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	/**
	 * The role name as the server sends it, e.g. "host", "manager" or "normal".
	 */
	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}
}
