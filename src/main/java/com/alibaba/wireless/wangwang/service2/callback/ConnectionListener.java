/*
 * Reacts to IM connection events. On a disconnect with code -3 (the kicked-out case) it detaches
 * the connection and push-message listeners, reports a forced disconnect to the login listeners
 * and opens the force-logout screen. On reconnect it reports a successful re-login, and the
 * reconnecting event is ignored.
 */
package com.alibaba.wireless.wangwang.service2.callback;

import com.alibaba.mobileim.login.IYWConnectionListener;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.wangwang.service2.helper.ConnectionHelper;
import com.alibaba.wireless.wangwang.service2.helper.LoginListenerHelper;
import com.alibaba.wireless.wangwang.service2.message.MessageService;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;

public class ConnectionListener implements IYWConnectionListener {

    @Override
    public void onDisconnect(int code, String info) {
        //被踢的情况
        if (code == -3) {
            ConnectionHelper.removeConnectionListener();
            MessageService.getInstance().removePushMessageListener();
            LoginListenerHelper.getInstance().onForceDisconnect((byte) 0, null, null);
            WWNavUtil.goForceLogoutActivity(AppUtil.getApplication());
        }
    }

    @Override
    public void onReConnecting() {
    }

    @Override
    public void onReConnected() {
        LoginListenerHelper.getInstance().onReLoginSuccess();
    }
}
