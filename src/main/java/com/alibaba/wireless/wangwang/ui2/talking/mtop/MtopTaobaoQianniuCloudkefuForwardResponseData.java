/*
 * Forward-reply payload: an int error code, error text fields and a boolean module.
 */
package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoQianniuCloudkefuForwardResponseData implements
		IMTOPDataObject {

	public int errorCode;

	public String errorMap;

	public String errorMessage;

	public boolean module;

}
