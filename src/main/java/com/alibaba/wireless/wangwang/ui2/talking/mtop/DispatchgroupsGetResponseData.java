package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import com.alibaba.wireless.wangwang.ui2.talking.model.GroupContact;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The dispatch groups answer: the groups a chat can be transferred to, in module.
 */
public class DispatchgroupsGetResponseData extends GroupContact implements IMTOPDataObject {
}
