/*
 * Resolves a conversation id into a YWConversation for a given account, or for the main account by
 * default. The two-argument method reads the account from MultiAccountServiceManager and
 * classifies the id with ConversationUtil.isTribeConversation. It then either builds a tribe
 * conversation from the numeric part of the id or finds or creates a one-to-one conversation. Shop
 * and P2P results are replaced by an EServiceContact conversation with setNeedByPass(true), built
 * for the same contact name and appKey. Null comes back when the account, its IMCore or the id is
 * missing.
 */
package com.alibaba.wireless.wangwang.service2.conversation;

import android.text.TextUtils;

import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.EServiceContact;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.lib.model.contact.Contact;
import com.alibaba.mobileim.utility.AccountInfoTools;
import com.alibaba.wireless.wangwang.service2.WWAccount;
import com.alibaba.wireless.wangwang.service2.manager.MultiAccountServiceManager;
import com.alibaba.wireless.wangwang.util.WWAliUtil;

public class ConversationFactory {
    /**
     * Under the main account.
     */
    public static YWConversation createConversation(String conversationId) {
        // Returns null rather than throwing when there is no main account; otherwise the main
        // account's user id selects the account.
        WWAccount account = MultiAccountServiceManager.getInstance().getMainAccount();
        return account == null ? null : createConversation(account.getUserId(), conversationId);
    }

    public static YWConversation createConversation(String account, String conversationId){
         YWConversation conversation = null;
         // All three checks must pass or the method returns null: the account must be known, it
         // must have an IMCore, and the id must be non-empty.
         if (MultiAccountServiceManager.getInstance().getAccount(account) != null&&MultiAccountServiceManager.getInstance().getAccount(account).getIMCore() != null&& !TextUtils.isEmpty(conversationId)) {
             // When no appKey can be derived from the id, the fixed default below is used for both
             // the lookup and the e-service contact.
             String appKey = AccountInfoTools.getAppkeyFromUserId(conversationId);
             if(TextUtils.isEmpty(appKey)){
                 appKey ="cnalichn";
             }
             boolean isTribe = ConversationUtil.isTribeConversation(conversationId);
             if (isTribe) {
                 // Strips every "tribe" substring and parses the rest, so "tribe123" and "123"
                 // both give tribe 123; a tribe id with non-digits left over makes Long.valueOf
                 // throw NumberFormatException.
                 conversation = MultiAccountServiceManager.getInstance().getAccount(account).getIMCore().getConversationService()
                         .getConversationCreater()
                         .createTribeConversation(Long.valueOf(conversationId.replace("tribe", "")));
             } else {
                 String wangwangId = WWAliUtil.getName(conversationId);
                 conversation = MultiAccountServiceManager.getInstance().getAccount(account).getYWConversationService()
                         .getConversationByUserId(wangwangId, appKey);
                 // With no existing conversation, the contact comes from the contact service, or
                 // the raw id is wrapped in a new Contact, and a conversation is created for it.
                 if (conversation == null) {
                     IYWContact contact = MultiAccountServiceManager.getInstance().getAccount(account).getYWContactService()
                             .getWXIMContact(appKey, WWAliUtil.getName(conversationId));
                     if (contact == null) {
                         contact = new Contact(conversationId);
                     }
                     conversation = MultiAccountServiceManager.getInstance().getAccount(account).getYWConversationService()
                                 .getConversationCreater().createConversationIfNotExist(contact);
                 }
                 if (conversation != null) {
                     // Shop and P2P conversations are re-created as bypassing e-service conversations
                     if (YWConversationType.SHOP == conversation.getConversationType() ||                              YWConversationType.P2P == conversation.getConversationType()) {
                         String contactId = WWAliUtil.getName(conversationId);
                         // The e-service contact uses the derived name rather than the raw id, and
                         // it is created through the IMCore's conversation service rather than the
                         // YWConversationService used above.
                         EServiceContact iywContact = new EServiceContact(contactId, appKey);
                         iywContact.setNeedByPass(true);
                         conversation = MultiAccountServiceManager.getInstance().getAccount(account).getIMCore().getConversationService()
                                 .getConversationCreater().createConversationIfNotExist(iywContact);
                     }
                 }
             }
         }
         return conversation;
    }
}
