package com.alibaba.wireless.wangwang.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 这个接口返回的数据是个空的
 */
public class OrderAddressUpdateResponseData implements IMTOPDataObject {
}
