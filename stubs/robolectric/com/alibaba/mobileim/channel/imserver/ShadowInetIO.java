// Stands in, under Robolectric, for the native IM library behind InetIO's native methods (it can't
// be had). The natives whose work reaches the server hand the call to ImServer; its answers come
// back, from the server's thread as from the library's network thread, through InetIO's own
// private callbacks (loginSuccess, loginFail, responseSuccessWrapper / responseFailWrapper with the
// IIChannelCallback given to nasyncCall, doAction for pushes), called by reflection. The other
// natives (OS info, debug flag, account init, foreground, XPush and network notices, byte counts,
// config attributes) only feed the library's own connection handling and keep Robolectric's
// default of doing nothing.
package com.alibaba.mobileim.channel.imserver;

import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.service.IIChannelCallback;
import com.alibaba.mobileim.channel.service.InetIO;
import com.alibaba.wxlib.util.Base64Util;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(value = InetIO.class, isInAndroidSdk = false)
public class ShadowInetIO {

    /**
     * What InetIO's state checks take for "not logged in" (its IDLE).
     */
    private static final int IDLE = 0;

    @RealObject
    private InetIO mInetIO;

    /**
     * lAccount is encoded; password is the password or the token, as pwdType says.
     */
    @Implementation
    protected void nlogin(final String lAccount, String loginId, String password, int pwdType, String sigUserId,
                          String sessionKey, String forceLoginIp, String checkCode, String authCodeUrl, String uuid,
                          String extraData, final int appId, int accountType, int channel, String clientID,
                          String canShareChannel, Object attrs, Object configAttrs) {
        ImServer.getInstance().login(decode(lAccount), pwdType, password, new ImServer.Connection() {

            @Override
            public void loginSuccess(String userId, String nick, String token, long serverTimeSeconds) {
                // as InetIO.handleLoginSuccess reads it: [0] account, [1] user id and [6] nickname
                // encoded, [2] the token; [3], [4], [5] and [7] are not served here
                String[] param = {lAccount, Base64Util.fetchEcodeLongUserId(userId), token, "", "", "",
                        Base64Util.fetchEcodeLongUserId(nick), ""};
                ReflectionHelpers.callInstanceMethod(mInetIO, "loginSuccess",
                        ClassParameter.from(String[].class, param),
                        ClassParameter.from(String[].class, new String[0]),
                        ClassParameter.from(long.class, serverTimeSeconds),
                        ClassParameter.from(long.class, System.currentTimeMillis()));
            }

            @Override
            public void loginFail(int code) {
                ReflectionHelpers.callInstanceMethod(mInetIO, "loginFail",
                        ClassParameter.from(String.class, lAccount),
                        ClassParameter.from(int.class, code),
                        ClassParameter.from(String.class, null),
                        ClassParameter.from(String.class, null),
                        ClassParameter.from(String.class, null),
                        ClassParameter.from(String.class, null),
                        ClassParameter.from(String.class, null));
            }

            @Override
            public void push(String userId, int cmdid, byte[] data, long uuid) {
                ReflectionHelpers.callInstanceMethod(mInetIO, "doAction",
                        ClassParameter.from(String.class, lAccount),
                        ClassParameter.from(String.class, userId),
                        ClassParameter.from(int.class, cmdid),
                        ClassParameter.from(byte[].class, data),
                        ClassParameter.from(int.class, 0),
                        ClassParameter.from(int.class, appId),
                        ClassParameter.from(long.class, uuid));
            }
        });
    }

    @Implementation
    protected void nlogout(String lAccount) {
        ImServer.getInstance().logout(decode(lAccount));
    }

    @Implementation
    protected int ngetLoginState(String lAccount) {
        return ImServer.getInstance().isLoggedIn(decode(lAccount)) ? WXType.WXLoginState.success.getValue() : IDLE;
    }

    @Implementation
    protected void nasyncCall(final String lAccount, final int cmdid, final byte[] reqparam, int ts,
                              final IIChannelCallback callback, int appId, int msgCollectionType) {
        ImServer.getInstance().call(decode(lAccount), cmdid, reqparam, new ImServer.Answer() {

            @Override
            public void success(byte[] rsp) {
                ReflectionHelpers.callInstanceMethod(mInetIO, "responseSuccessWrapper",
                        ClassParameter.from(String.class, lAccount),
                        ClassParameter.from(int.class, cmdid),
                        ClassParameter.from(byte[].class, reqparam),
                        ClassParameter.from(byte[].class, rsp),
                        ClassParameter.from(IIChannelCallback.class, callback));
            }

            @Override
            public void fail(int errcode) {
                ReflectionHelpers.callInstanceMethod(mInetIO, "responseFailWrapper",
                        ClassParameter.from(String.class, lAccount),
                        ClassParameter.from(int.class, cmdid),
                        ClassParameter.from(int.class, errcode),
                        ClassParameter.from(byte[].class, reqparam),
                        ClassParameter.from(IIChannelCallback.class, callback));
            }
        });
    }

    private static String decode(String lAccount) {
        return Base64Util.fetchDecodeLongUserId(lAccount);
    }
}
