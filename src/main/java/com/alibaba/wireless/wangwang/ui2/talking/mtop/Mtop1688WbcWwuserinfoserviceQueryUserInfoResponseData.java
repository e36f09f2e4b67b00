package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Declares no fields: nothing reads this answer.
 */
public class Mtop1688WbcWwuserinfoserviceQueryUserInfoResponseData implements IMTOPDataObject {

}
