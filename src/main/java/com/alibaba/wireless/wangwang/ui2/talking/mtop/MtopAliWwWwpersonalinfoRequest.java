/*
 * Parameters for the mtop.ali.ww.wwpersonalinfo call, version 2.0, with both flags defaulting to
 * true. It carries two business fields, the findLoginId string and a numeric type. Every field is
 * per-instance and is changed only through its own setter.
 */
package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopAliWwWwpersonalinfoRequest implements IMTOPDataObject{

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
	private String API_NAME = "mtop.ali.ww.wwpersonalinfo";
	private String VERSION = "2.0";
	private boolean NEED_ECODE = true;
	private boolean NEED_SESSION = true;

	public String getFindLoginId() {
		return findLoginId;
	}
	public void setFindLoginId(String findLoginId) {
		this.findLoginId = findLoginId;
	}
	public long getType() {
		return type;
	}
	public void setType(long type) {
		this.type = type;
	}

	private String findLoginId = null;
	/**
	 * A primitive long, so a request built without setType holds 0 rather than null.
	 */
	private long type = 0;
}
