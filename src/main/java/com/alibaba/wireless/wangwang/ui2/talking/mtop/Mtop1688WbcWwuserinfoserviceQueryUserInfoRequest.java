/*
 * Parameters for the mtop.1688.wbc.wwuserinfoservice.queryUserInfo call, version 1.0, with both
 * flags defaulting to true. The upper-case fields hold the call's name, version and flags, and
 * buyerWWNick is the only business parameter. Every field is a per-instance field with its own
 * default, so each setter changes only that request object.
 */
package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class Mtop1688WbcWwuserinfoserviceQueryUserInfoRequest  implements IMTOPDataObject{

	public String getAPI_NAME() {
		return API_NAME;
	}
	public void setAPI_NAME(String aPI_NAME) {
		API_NAME = aPI_NAME;
	}
	public String getVERSION() {
		return VERSION;
	}
	public void setVERSION(String vERSION) {
		VERSION = vERSION;
	}
	public boolean isNEED_ECODE() {
		return NEED_ECODE;
	}
	public void setNEED_ECODE(boolean nEED_ECODE) {
		NEED_ECODE = nEED_ECODE;
	}
	public boolean isNEED_SESSION() {
		return NEED_SESSION;
	}
	public void setNEED_SESSION(boolean nEED_SESSION) {
		NEED_SESSION = nEED_SESSION;
	}

	private String API_NAME = "mtop.1688.wbc.wwuserinfoservice.queryUserInfo";
	private String VERSION = "1.0";
	private boolean NEED_ECODE = true;
	private boolean NEED_SESSION = true;

	public String getBuyerWWNick() {
		return buyerWWNick;
	}

	public void setBuyerWWNick(String buyerWWNick) {
		this.buyerWWNick = buyerWWNick;
	}

	/**
	 * Starts as null, so a request built without setBuyerWWNick holds no nick.
	 */
	private String buyerWWNick = null;

}
