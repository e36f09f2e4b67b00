// Stand-in for the outside SDK's login service. It has no login screen: it answers with the session
// of the member the host reports as logged in, or fails when nobody is.
package com.alibaba.sdk.android.login;

import android.app.Activity;

import com.alibaba.sdk.android.login.callback.LoginCallback;
import com.alibaba.sdk.android.session.SessionService;
import com.alibaba.sdk.android.session.model.Session;

public class LoginService {

    private static final int NOT_LOGGED_IN = 10003;

    public void showLogin(Activity activity, LoginCallback callback) {
        Session session = (Session) new SessionService().getSession().data;
        if (session.isLogin()) {
            callback.onSuccess(session);
        } else {
            callback.onFailure(NOT_LOGGED_IN, "nobody is logged in");
        }
    }
}
