/*
 * Empty MTOP data object that serves as the payload type of CompanyInfoResponse.
 */
package com.alibaba.wireless.wangwang.ui2.detail.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CompanyInfo implements IMTOPDataObject {
}
