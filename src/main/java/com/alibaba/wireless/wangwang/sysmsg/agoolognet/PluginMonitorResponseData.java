package com.alibaba.wireless.wangwang.sysmsg.agoolognet;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The record call answers nothing that the bundle reads.
 */
public class PluginMonitorResponseData implements IMTOPDataObject {

}
