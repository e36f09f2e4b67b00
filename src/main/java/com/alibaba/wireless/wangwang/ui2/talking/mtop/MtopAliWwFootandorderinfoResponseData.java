/*
 * Reply payload holding an order model, a foot model and a page URL for each; all four public
 * fields start as null.
 */
package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import com.alibaba.wireless.wangwang.uikit.model.FootModelData;
import com.alibaba.wireless.wangwang.uikit.model.OrderModelData;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopAliWwFootandorderinfoResponseData implements IMTOPDataObject {

	public OrderModelData orderModel = null;

	public FootModelData footModel = null;

	public String orderPageUrl = null;

	public String footPageUrl = null;

}
