package com.alibaba.wireless.wangwang.ui2.YunYing;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * A campaign shown in a chat's top bar: its text, the button's text and the event the button
 * fires (openurl, sendtext, sendimage, sendimageandtext, sendcoupon, openredenvelops), with the
 * url, text, image or coupon ids that event uses.
 */
public class YunYingInfo implements IMTOPDataObject {
	private boolean switchOn;
	private String tbContent;
	private String tbButtonContent;
	private String tbButtonEvent;
	private String tbUrl;
	private String tbText;
	private String tbImageUrl;
	private String tbCouponIds;

	public boolean isSwitchOn() {
		return switchOn;
	}

	public String getTbContent() {
		return tbContent;
	}

	public String getTbButtonContent() {
		return tbButtonContent;
	}

	public String getTbButtonEvent() {
		return tbButtonEvent;
	}

	public void setTbButtonEvent(String tbButtonEvent) {
		this.tbButtonEvent = tbButtonEvent;
	}

	public String getTbUrl() {
		return tbUrl;
	}

	public void setTbUrl(String tbUrl) {
		this.tbUrl = tbUrl;
	}

	public String getTbText() {
		return tbText;
	}

	public void setTbText(String tbText) {
		this.tbText = tbText;
	}

	public String getTbImageUrl() {
		return tbImageUrl;
	}

	public void setTbImageUrl(String tbImageUrl) {
		this.tbImageUrl = tbImageUrl;
	}

	public String getTbCouponIds() {
		return tbCouponIds;
	}

	public void setTbCouponIds(String tbCouponIds) {
		this.tbCouponIds = tbCouponIds;
	}
}
