// Stand-in for the host app's member service. No sign-in screen exists here: the host reports the
// logged-in member (onMemberLogin) and the logout (onMemberLogout), and the listeners are told.
package com.alibaba.wireless.user;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AliMemberService {

    private static final String TAG = "AliMemberService";

    private final List<LoginListener> listeners = new CopyOnWriteArrayList<LoginListener>();

    public void addLoginListener(LoginListener listener) {
        listeners.add(listener);
    }

    /**
     * Asks the host to sign in. A member the host already reported is reported to the listeners at
     * once; otherwise the listeners wait until the host reports one.
     */
    public void login(boolean showUI) {
        if (LoginStorage.getInstance().getSid() != null) {
            notifySuccess();
        } else {
            Log.i(TAG, "login: no sign-in screen here, nobody logged in yet");
        }
    }

    public void showLoginUI(Context context) {
        login(true);
    }

    public void openMultiLogin(Activity activity) {
        Log.i(TAG, "openMultiLogin: no account switch screen here");
    }

    /**
     * Called by the host when a member has logged in.
     */
    public void onMemberLogin(String loginId, String userId, String memberId, String sid) {
        LoginStorage.getInstance().set(loginId, userId, memberId, sid);
        notifySuccess();
    }

    /**
     * Called by the host when the member has logged out.
     */
    public void onMemberLogout() {
        LoginStorage.getInstance().set(null, null, null, null);
        for (LoginListener listener : listeners) {
            if (listener.isOnlyCallback()) {
                listeners.remove(listener);
            }
            listener.weedout();
        }
    }

    private void notifySuccess() {
        for (LoginListener listener : listeners) {
            if (listener.isOnlyCallback()) {
                listeners.remove(listener);
            }
            listener.success();
        }
    }
}
