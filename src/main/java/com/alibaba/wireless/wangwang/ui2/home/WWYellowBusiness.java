package com.alibaba.wireless.wangwang.ui2.home;

import android.text.TextUtils;

import com.alibaba.mobileim.YWIMCore;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.service2.WWAccount;
import com.alibaba.wireless.wangwang.service2.manager.MultiAccountServiceManager;
import com.alibaba.wireless.wangwang.ui2.manager.MessageMonitorManager;
import com.alibaba.wireless.wangwang.ui2.talking.SharePreferenceHelper;
import com.alibaba.wireless.wangwang.ui2.home.view.WWYellowView;
import com.alibaba.wireless.wangwang.util.WWAliUtil;

/**
 * Chooses what the yellow banner shows, in this order: no network, not logged in, the account
 * online on a PC without messages here, message alerts not working.
 */
public class WWYellowBusiness {

    /**
     * Suffix, after the user id, of the preference holding when the alert banner was last tapped.
     */
    public static final String KEY_MSG_SHOW = "_msg_exception_show";

    /** A tapped alert banner stays away this long. */
    private static final long MSG_SHOW_INTERVAL = 24L * 60 * 60 * 1000;

    private WWYellowView yellowView;

    public WWYellowBusiness(WWYellowView yellowView) {
        this.yellowView = yellowView;
    }

    public void check() {
        if (!WWAliUtil.isHasNetWork()) {
            yellowView.showNoNet();
        } else if (!WXAliContext.isLogin()) {
            if (WXAliContext.isLoging()) {
                yellowView.hide();
            } else {
                yellowView.showNoLogin();
            }
        } else if (isPcOnlineWithoutPhoneMsg()) {
            yellowView.showPcLogin();
        } else if (MessageMonitorManager.getInstance().hasException() && !tappedRecently()) {
            yellowView.showMsgException();
        } else {
            yellowView.hide();
        }
    }

    private boolean isPcOnlineWithoutPhoneMsg() {
        WWAccount account = MultiAccountServiceManager.getInstance().getMainAccount();
        if (account == null) {
            return false;
        }
        YWIMCore imCore = account.getIMCore();
        return imCore != null && imCore.isPCWWOnline() && !imCore.isNotifyMsgWhenPCWWOnline();
    }

    private boolean tappedRecently() {
        String userId = WXAliContext.getInstance().getUserId();
        if (TextUtils.isEmpty(userId)) {
            return false;
        }
        long tapTime = (Long) SharePreferenceHelper.getValueWithKey(AppUtil.getApplication(), userId + KEY_MSG_SHOW, 0L);
        return System.currentTimeMillis() - tapTime < MSG_SHOW_INTERVAL;
    }
}
