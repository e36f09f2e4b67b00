package com.alibaba.wireless.wangwang.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.channel.HttpChannel;
import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.service.WXContextDefault;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.lib.model.contact.Contact;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.service2.TSYKit;
import com.alibaba.wireless.wangwang.service2.WWAccount;
import com.alibaba.wireless.wangwang.service2.callback.WWCallBack;
import com.alibaba.wireless.wangwang.service2.conversation.ConversationUtil;
import com.alibaba.wireless.wangwang.service2.manager.MultiAccountServiceManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * What the bundle's screens ask of the logged-in account: names and contacts of conversations,
 * its online state and its notification settings.
 */
public class WWAliUtil {

    /**
     * The tribe's receive flag for messages received with an alert.
     */
    private static final int TRIBE_MSG_REC_ALERT = 2;

    public static String getName(String id) {
        return WXAliUtil.getName(id);
    }

    public static String getPrefix(String id) {
        return WXAliUtil.getPrefix(id);
    }

    /**
     * True for a tribe conversation ("tribe" + id, or a bare number).
     */
    public static boolean isTribeByConversationId(String conversationId) {
        return ConversationUtil.isTribeConversation(conversationId);
    }

    /**
     * The tribe id of a tribe conversation: "tribe123" gives 123.
     */
    public static long getTribeId(String conversationId) {
        return Long.parseLong(conversationId.replace("tribe", ""));
    }

    /**
     * True for a 1688 member ("cnalichn" id).
     */
    public static boolean isAliMember(String conversationId) {
        return AccountUtils.isCnAliChnUserId(conversationId);
    }

    public static boolean isFriend(String conversationId) {
        return MultiAccountServiceManager.getInstance().getMainAccount().getContactService().isFriend(conversationId);
    }

    /**
     * The contact of a conversation as the account of loginId knows it (the main account when
     * loginId is not one), null when it knows none.
     */
    public static IYWContact getContactById(String loginId, String conversationId) {
        WWAccount account = MultiAccountServiceManager.getInstance().getAccount(loginId);
        if (account == null) {
            account = MultiAccountServiceManager.getInstance().getMainAccount();
        }
        return account.getYWContactService().getWXIMContact(getPrefix(conversationId), getName(conversationId));
    }

    /**
     * The contact's show name (remark, nick or id), else the short id of the conversation.
     */
    public static String getShowName(String loginId, YWConversation conversation) {
        IYWContact contact = getContactById(loginId, conversation.getConversationId());
        if (contact instanceof Contact) {
            return ((Contact) contact).getShowName();
        }
        return getName(conversation.getConversationId());
    }

    /**
     * Whether a message of the conversation is notified: a tribe's only when the user receives it
     * with an alert; a person's always.
     */
    public static boolean isMsgNotify(WWAccount account, String conversationId) {
        if (isTribeByConversationId(conversationId)) {
            YWTribe tribe = account.getYWTribeService().getTribe(getTribeId(conversationId));
            return tribe == null || tribe.getMsgRecType() == TRIBE_MSG_REC_ALERT;
        }
        return true;
    }

    /**
     * The id of the account the IM core was last made for, null before.
     */
    public static String getLastUserId() {
        YWIMCore core = TSYKit.getInstance().getIMCore();
        return core != null ? core.getLongLoginUserId() : null;
    }

    public static boolean isHasNetWork() {
        ConnectivityManager manager = (ConnectivityManager) AppUtil.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * success while the main account is logged in, else null.
     */
    public static WXType.WXLoginState getLoginStat() {
        return WXAliContext.isLogin() ? WXType.WXLoginState.success : null;
    }

    /**
     * The online state the main account's channel holds, null before it has an account.
     */
    public static WXType.WXOnlineState getOnlineStat() {
        WXContextDefault context = getChannelContext(MultiAccountServiceManager.getInstance().getMainAccount());
        if (context == null) {
            return null;
        }
        return context.getOnlineState() == WXType.WXOnlineState.online.getValue()
                ? WXType.WXOnlineState.online : WXType.WXOnlineState.offline;
    }

    /**
     * Keeps the state in the account's channel; nothing for a missing account.
     */
    public static void setOnlineStat(WWAccount account, WXType.WXOnlineState state) {
        WXContextDefault context = getChannelContext(account);
        if (context != null) {
            context.setOnlineState(state.getValue());
        }
    }

    private static WXContextDefault getChannelContext(WWAccount account) {
        if (account == null || account.getIMCore() == null) {
            return null;
        }
        Account wxAccount = account.getIMCore().getWxAccount();
        if (wxAccount == null) {
            return null;
        }
        return (WXContextDefault) wxAccount.getWXContext().asInterface();
    }

    public static boolean isNotifyMsgWhenPCWWOnline() {
        return MultiAccountServiceManager.getInstance().getMainAccount().getIMCore().isNotifyMsgWhenPCWWOnline();
    }

    /**
     * Sets on the server whether the main account's messages are notified here while it is on a
     * PC too.
     */
    public static void setNotifyMsgWhenPCWWOnline(boolean notify, WWCallBack callBack) {
        Account wxAccount = MultiAccountServiceManager.getInstance().getMainAccount().getIMCore().getWxAccount();
        HttpChannel.getInstance().setNotifyMsgWhenPCOnline(wxAccount.getWXContext(), notify, callBack);
    }

    /**
     * A message time (milliseconds) as "HH:mm" today, "昨天" yesterday, "MM-dd" this year, else
     * "yyyy-MM-dd".
     */
    public static String formatMsgDate(long time) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        Calendar yesterday = (Calendar) now.clone();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (yesterday.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && yesterday.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
            return "昨天";
        }
        String pattern;
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            pattern = "yyyy-MM-dd";
        } else if (now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
            pattern = "HH:mm";
        } else if (now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR) == 1) {
            return "昨天";
        } else {
            pattern = "MM-dd";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }
}
