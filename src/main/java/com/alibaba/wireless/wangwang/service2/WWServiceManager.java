/*
 * Gives callers one static entry point to the messaging services. Each getter returns the object
 * from that service class's getInstance(), typed as its interface, so callers depend on the
 * interfaces rather than the concrete classes. The class holds no state, and the getters need no
 * call order.
 */
package com.alibaba.wireless.wangwang.service2;

import com.alibaba.wireless.wangwang.service2.contact.ContactService;
import com.alibaba.wireless.wangwang.service2.contact.GroupService;
import com.alibaba.wireless.wangwang.service2.contact.IContactService;
import com.alibaba.wireless.wangwang.service2.contact.IGroupService;
import com.alibaba.wireless.wangwang.service2.conversation.ConversationService;
import com.alibaba.wireless.wangwang.service2.conversation.IConversationService;
import com.alibaba.wireless.wangwang.service2.conversation.ISysConversationService;
import com.alibaba.wireless.wangwang.service2.conversation.SysConversationService;
import com.alibaba.wireless.wangwang.service2.tribe.ITribeService;
import com.alibaba.wireless.wangwang.service2.tribe.TribeService;

public class WWServiceManager {

	/**
	 * Whether repeated calls return the same object is decided by TribeService.getInstance(), not
	 * here; the other getters follow the same pattern.
	 */
	public static ITribeService getTribeService() {
		return TribeService.getInstance();
	}
	
	public static IGroupService getGroupService() {
		return GroupService.getInstance();
	}
	
	public static ISysConversationService getSysConversationService() {
		return SysConversationService.getInstance();
	}
	
	public static IConversationService getConversationService() {
		return ConversationService.getInstance();
	}
	
	public static IContactService getContactService() {
		return ContactService.getInstance();
	}
}
