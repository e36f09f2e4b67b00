/*
 * Parameters for the mtop.taobao.qianniu.cloudkefu.forward call, version 1.0, with both flags
 * defaulting to true. Besides this call metadata it holds four business strings: buyer_nick,
 * reason, from_ww_nick and to_ww_nick. Each string starts as null and is changed only through its
 * own setter, so a request carries just the values set on that instance.
 */
package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoQianniuCloudkefuForwardRequest  implements IMTOPDataObject{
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
	private String API_NAME = "mtop.taobao.qianniu.cloudkefu.forward";
	private String VERSION = "1.0";
	private boolean NEED_ECODE = true;
	private boolean NEED_SESSION = true;

	public String getBuyer_nick() {
		return buyer_nick;
	}

	public void setBuyer_nick(String buyer_nick) {
		this.buyer_nick = buyer_nick;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getFrom_ww_nick() {
		return from_ww_nick;
	}

	public void setFrom_ww_nick(String from_ww_nick) {
		this.from_ww_nick = from_ww_nick;
	}

	public String getTo_ww_nick() {
		return to_ww_nick;
	}

	public void setTo_ww_nick(String to_ww_nick) {
		this.to_ww_nick = to_ww_nick;
	}

	/**
	 * All four parameters default to null; the snake_case names are kept as they stand.
	 */
	private String buyer_nick = null;
	private String reason = null;
	private String from_ww_nick = null;
	private String to_ww_nick = null;

	
}
