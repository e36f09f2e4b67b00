/*
 * Parameters for the mtop.taobao.widgetService.getJsonComponentRequireLogin call, version 2.0,
 * with both flags defaulting to true. Besides this call metadata it carries three business fields:
 * methodName, a cid string, and params. All of them start as null and are per-instance, so each
 * request object must be filled separately before use.
 */
package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopAcquireCouponInfoRequest implements IMTOPDataObject{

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


	private String API_NAME = "mtop.taobao.widgetService.getJsonComponentRequireLogin";
	private String VERSION = "2.0";
	private boolean NEED_ECODE = true;
	private boolean NEED_SESSION = true;

	public String getMethodName() {
		return methodName;
	}


	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}


	public Object getParams() {
		return params;
	}


	public void setParams(Object params) {
		this.params = params;
	}


	public String getCid() {
		return cid;
	}


	public void setCid(String cid) {
		this.cid = cid;
	}


	private String methodName = null;
	/**
	 * Typed as Object, so any value may be stored here; nothing in this class checks or converts
	 * it.
	 */
	private Object params = null;
	private String cid = null;

}
