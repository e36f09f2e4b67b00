package com.alibaba.wireless.wangwang.ui2.manager;

import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.ui2.util.MessageMonitorUtil;

/**
 * Watches whether new messages can reach the user: the system's notification permission and the
 * account's in-app alert switch. startMonitor takes a fresh reading.
 */
public class MessageMonitorManager {

    /** The answer to a change of an alert setting on the server. */
    public interface Callback {
        void onSuccess();

        void onFailed(String msg);
    }

    private static MessageMonitorManager instance;

    private boolean hasException;

    public static synchronized MessageMonitorManager getInstance() {
        if (instance == null) {
            instance = new MessageMonitorManager();
        }
        return instance;
    }

    public void startMonitor() {
        if (WXAliContext.isLogin()) {
            hasException = !MessageMonitorUtil.isNotificationEnabledInSys()
                    || !MessageMonitorUtil.notifySwitchInApp();
        } else {
            hasException = false;
        }
    }

    /**
     * Whether the last reading found alerts that cannot reach the user.
     */
    public boolean hasException() {
        return hasException;
    }
}
