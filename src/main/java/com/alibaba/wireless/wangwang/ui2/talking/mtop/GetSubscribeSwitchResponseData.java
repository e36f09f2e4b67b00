/*
 * Payload type with no fields; it only marks the data as an IMTOPDataObject.
 */
package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GetSubscribeSwitchResponseData implements IMTOPDataObject {

}
