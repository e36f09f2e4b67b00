/*
 * Holds one group's details as filled in by the packers and read by callers: plain fields for id,
 * name, type, role, flags and modification stamps, plus a string map for extra values such as the
 * bulletin, check mode and outer id. The map is created with the object, and setTribeProperties
 * merges into it rather than replacing it.
 */
package com.alibaba.mobileim.channel.itf.tribe;

import java.util.HashMap;
import java.util.Map;

public class Tribe {
	public static final int ENABLE_AT_ALL = 1;//开启@所有人
	public static final int DISABLE_AT_ALL = 0;//关闭@所有人
	private int tribeType;
	private long tid;
	private String name;
	private String tribeRole;
	private int recvFlag;
	private String icon;
	private String masterId;
	private int infolastModified;
	private int bulletinLastModified;
	private String sign;
	private int memberCount;
	private int atFlag;//有没有@我
	private String myTribeNick;//自己在群里的昵称
	private int enableAtAll;//群聊开启@所有人功能
	/**
	 * Never null; getTribeProperties hands out this same map, so changes a caller makes to it show
	 * up in the tribe.
	 */
	private Map<String,String> mTribeProperties = new HashMap<String,String>();
	public Tribe() {
		
	}

	public int getTribeType() {
		return tribeType;
	}

	public void setTribeType(int tribeType) {
		this.tribeType = tribeType;
	}

	public long getTid() {
		return tid;
	}

	public void setTid(long tid) {
		this.tid = tid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRole() {
		return tribeRole;
	}

	public void setRole(String role) {
		this.tribeRole = role;
	}

	public int getRecvFlag() {
		return recvFlag;
	}

	public void setRecvFlag(int recvFlag) {
		this.recvFlag = recvFlag;
	} 

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getMasterId() {
		return masterId;
	}

	public void setMasterId(String masterId) {
		this.masterId = masterId;
	}

	public int getInfolastModified() {
		return infolastModified;
	}

	public void setInfolastModified(int infolastModified) {
		this.infolastModified = infolastModified;
	}

	public int getBulletinLastModified() {
		return bulletinLastModified;
	}

	public void setBulletinLastModified(int bulletinLastModified) {
		this.bulletinLastModified = bulletinLastModified;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public int getMemberCount() {
		return memberCount;
	}

	public void setMemberCount(int memberCount) {
		this.memberCount = memberCount;
	}

	/**
	 * 1:有@我
	 */
	public int getAtFlag() {
		return atFlag;
	}

	/**
	 * 1:有@我
	 */
	public void setAtFlag(int atFlag) {
		this.atFlag = atFlag;
	}

	public String getMyTribeNick() {
		return myTribeNick;
	}

	public void setMyTribeNick(String nick) {
		this.myTribeNick = nick;
	}
	
	/**
	 * Only the stored value 1 (ENABLE_AT_ALL) reads as true; any other int reads as false.
	 */
	public boolean isEnableAtAll() {
		return enableAtAll == 1?true:false;
	}
	
	/**
	 * Stores the boolean as 1 or 0 so the field matches ENABLE_AT_ALL and DISABLE_AT_ALL.
	 */
	public void setEnableAtAll(boolean enableAtAll) {
		if(enableAtAll){
			this.enableAtAll = 1;
		}else{
			this.enableAtAll = 0;
		}
	}
	/**
	 * 群扩展属性
	 * */
	public void setTribeProperties(Map<String,String> tribeProperties){
		// A null or empty map is ignored; otherwise entries are merged in, so keys from an earlier
		// call stay and equal keys take the new value.
		if(tribeProperties !=null && tribeProperties.size() > 0){
			mTribeProperties.putAll(tribeProperties);
		}
	}
	public Map<String,String> getTribeProperties(){
		return mTribeProperties;
	}

	/**
	 * The bulletin, kept among the properties; null when the server sent none.
	 */
	public String getBulletin() {
		return mTribeProperties.get("bulletin");
	}
}
