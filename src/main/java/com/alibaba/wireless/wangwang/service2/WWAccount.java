/*
 * WWAccount keeps only the login id and looks up everything else on each call. The SDK services
 * come from whatever core TSYKit holds at that moment, and the id is not passed along for that
 * lookup. The kit getter is the only one keyed by this account's id, together with the bundle's
 * appkey. The bundle's own services come from static getInstance calls, so they do not depend on
 * userId.
 */
package com.alibaba.wireless.wangwang.service2;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.lib.presenter.contact.IContactManager;
import com.alibaba.mobileim.tribe.IYWTribeService;
import com.alibaba.wireless.wangwang.core.WXConfig;
import com.alibaba.wireless.wangwang.service2.contact.ContactService;
import com.alibaba.wireless.wangwang.service2.contact.GroupService;
import com.alibaba.wireless.wangwang.service2.contact.IContactService;
import com.alibaba.wireless.wangwang.service2.contact.IGroupService;
import com.alibaba.wireless.wangwang.service2.conversation.ConversationService;
import com.alibaba.wireless.wangwang.service2.conversation.IConversationService;
import com.alibaba.wireless.wangwang.service2.tribe.ITribeService;
import com.alibaba.wireless.wangwang.service2.tribe.TribeService;

/**
 * One logged-in account of the bundle: its login id, its SDK core (through TSYKit, which holds the
 * account's core) and the bundle's services for it. Any SDK getter is null while the core is.
 */
public class WWAccount {

    private final String userId;

    public WWAccount(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public YWIMCore getIMCore() {
        // The core is fetched on every call and never cached here, so each getter sees TSYKit's
        // current core.
        return TSYKit.getInstance().getIMCore();
    }

    public YWIMKit getYWIMKit() {
        // Unlike the core, the kit is requested for this account's userId together with
        // WXConfig.wwAppkey.
        return YWAPI.getIMKitInstance(userId, WXConfig.wwAppkey);
    }

    public IYWConversationService getYWConversationService() {
        YWIMCore core = getIMCore();
        return core == null ? null : core.getConversationService();
    }

    public IYWContactService getYWContactService() {
        YWIMCore core = getIMCore();
        return core == null ? null : core.getContactService();
    }

    public IYWTribeService getYWTribeService() {
        YWIMCore core = getIMCore();
        return core == null ? null : core.getTribeService();
    }

    public IContactManager getContactManager() {
        YWIMCore core = getIMCore();
        return core == null ? null : core.getWXContactManager();
    }

    public IContactService getContactService() {
        // This comes from ContactService.getInstance() and takes no userId, so every WWAccount
        // returns the same lookup; the same holds for the three service getters below.
        return ContactService.getInstance();
    }

    public IConversationService getConversationService() {
        return ConversationService.getInstance();
    }

    public IGroupService getGroupService() {
        return GroupService.getInstance();
    }

    public ITribeService getTribeService() {
        return TribeService.getInstance();
    }
}
