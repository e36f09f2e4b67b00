package com.alibaba.mobileim;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.extra.action.ActionRuleManager;
import com.alibaba.mobileim.extra.action.UIWidget;
import com.alibaba.mobileim.extra.action.p2pconversation;
import com.alibaba.mobileim.extra.action.p2sconversation;
import com.alibaba.mobileim.utility.AccountInfoTools;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeManager;
import com.alibaba.wireless.wangwang.constant.WWActions;
import com.alibaba.wxlib.util.SysUtil;

/**
 * The UI entry of one IM account: its core and the intents of its screens. YWAPI makes it by
 * reflection, one per account type or per long user id.
 */
public class YWIMKit {

    private final YWIMCore mIMCore;
    private final KitAccount mAccount = new KitAccount();

    YWIMKit(YWAccountType accountType) {
        mIMCore = YWAPI.createIMCore(accountType);
    }

    YWIMKit(String userId, String appKey) {
        mIMCore = YWAPI.createIMCore(userId, appKey);
    }

    /**
     * The handlers of the kit's action links (wangwang://name/method, wangx://name/method), for
     * the account of userContext from now on: YWIMCore registers them when it starts an account.
     */
    static void registerActions(UserContext userContext) {
        ActionRuleManager rules = ActionRuleManager.getAcitonRuleManager();
        rules.addActionApi("p2pconversation", new p2pconversation(userContext));
        rules.addActionApi("p2sconversation", new p2sconversation());
        rules.addActionApi("UIWidget", new UIWidget());
    }

    public YWIMCore getIMCore() {
        return mIMCore;
    }

    public UserContext getUserContext() {
        return mIMCore.getUserContext();
    }

    public IYWContactService getContactService() {
        return mIMCore.getContactService();
    }

    public KitAccount getAccount() {
        return mAccount;
    }

    /**
     * The chat screen with userId of appKey's domain (the app's own domain when appKey is empty
     * or not registered).
     */
    public Intent getChattingActivityIntent(String userId, String appKey) {
        String prefix = AccountInfoTools.getPrefix(appKey);
        if (TextUtils.isEmpty(prefix)) {
            prefix = AccountUtils.getPrefixFromAppid(YWChannel.getAppId());
        }
        Intent intent = new Intent(WWActions.ACTION_TALKING);
        intent.setPackage(SysUtil.getApplication().getPackageName());
        intent.putExtra("conversationId", prefix + userId.toLowerCase());
        intent.putExtra("nickName", userId);
        intent.putExtra("isGroupTalking", false);
        intent.putExtra("user_context", getUserContext());
        return intent;
    }

    /**
     * The chat screen a Taobao or Tmall chat link names; null when url names none.
     */
    public Intent getChattingActivityIntentFromUrl(String url) {
        String target = YWUIAPI.getChattingTargetFromUrl(url);
        if (TextUtils.isEmpty(target)) {
            return null;
        }
        return getChattingActivityIntent(target, mIMCore.getAppKey());
    }

    /**
     * The kit's account as the kit's screens use it.
     */
    public class KitAccount {

        public IXTribeManager getWXTribeManager() {
            return (IXTribeManager) mIMCore.getTribeService();
        }
    }
}
