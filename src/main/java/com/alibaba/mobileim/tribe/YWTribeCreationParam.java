package com.alibaba.mobileim.tribe;

import com.alibaba.mobileim.gingko.model.tribe.YWTribeType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What IYWTribeService.createTribe makes a tribe from. Users are user ids without prefix.
 */
public class YWTribeCreationParam {

	private String tribeName;
	private YWTribeType tribeType;
	private List<String> users;
	private Map<String, String> tribeProperties = new HashMap<String, String>();

	public String getTribeName() {
		return tribeName;
	}

	public void setTribeName(String tribeName) {
		this.tribeName = tribeName;
	}

	public YWTribeType getTribeType() {
		return tribeType;
	}

	public void setTribeType(YWTribeType tribeType) {
		this.tribeType = tribeType;
	}

	public List<String> getUsers() {
		return users;
	}

	public void setUsers(List<String> users) {
		this.users = users;
	}

	/**
	 * Extra properties of the tribe, e.g. "bulletin"; the live map.
	 */
	public Map<String, String> getTribeProperties() {
		return tribeProperties;
	}
}
