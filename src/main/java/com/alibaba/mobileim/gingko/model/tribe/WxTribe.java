package com.alibaba.mobileim.gingko.model.tribe;

/**
 * The data of one tribe the SDK keeps; com.alibaba.mobileim.tribe.WxTribe fills it from the server
 * and the database.
 */
public class WxTribe implements YWTribe {

	protected long tribeId;
	protected String tribeName;
	protected String tribeBulletin;
	protected String tribeIcon;
	protected String tribeDesc;
	protected String masterId;
	protected int msgRecType;
	protected int infoLastModified;

	@Override
	public long getTribeId() {
		return tribeId;
	}

	@Override
	public String getTribeName() {
		return tribeName;
	}

	/**
	 * The same as getTribeBulletin.
	 */
	@Override
	public String getTribeNotice() {
		return tribeBulletin;
	}

	public String getTribeBulletin() {
		return tribeBulletin;
	}

	@Override
	public String getTribeIcon() {
		return tribeIcon;
	}

	/**
	 * The tribe's signature.
	 */
	public String getTribeDesc() {
		return tribeDesc;
	}

	@Override
	public String getMasterId() {
		return masterId;
	}

	@Override
	public int getMsgRecType() {
		return msgRecType;
	}

	/**
	 * Server version of the tribe info.
	 */
	public int getInfoLastModified() {
		return infoLastModified;
	}

	/**
	 * 0: neither the tribe list nor the tribe info carries the bulletin's version.
	 */
	public int getBulletinLastModified() {
		return 0;
	}
}
