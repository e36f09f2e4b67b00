/*
 * Parameters for the mtop.ali.ww.newandhotproduct call, version 1.0, with both flags defaulting to
 * true. findLoginId is its only business field; it starts as null and changes only through
 * setFindLoginId.
 */
package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class NewandhotproductRequest implements IMTOPDataObject {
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

	private String API_NAME = "mtop.ali.ww.newandhotproduct";
	private String VERSION = "1.0";
	private boolean NEED_ECODE = true;
	private boolean NEED_SESSION = true;

	public String getFindLoginId() {
		return findLoginId;
	}

	public void setFindLoginId(String findLoginId) {
		this.findLoginId = findLoginId;
	}

	private String findLoginId = null;

}
