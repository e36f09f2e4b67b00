/*
 * Declares accessors for the IM SDK services and core object tied to the current account; TSYKit
 * implements them, and each one can return null when that account or SDK is not ready.
 */
package com.alibaba.wireless.wangwang.service2;

import com.alibaba.mobileim.IYWLoginService;
import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.contact.YWContactManager;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.tribe.IYWTribeService;

public interface ITSYKit {

    public YWContactManager getYWContactManager();

    public IYWLoginService getYWLoginService();

    public IYWTribeService getYWTribeService();

    public IYWConversationService getYWConversationService();

    public IYWContactService getYWContactService();

    public YWIMCore getIMCore();
}
