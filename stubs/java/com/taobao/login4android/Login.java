// Stand-in for the login SDK: hands out the session token of the member the host reports as
// logged in (LoginStorage), or fails when nobody is.
package com.taobao.login4android;

import com.alibaba.wireless.user.LoginStorage;
import com.taobao.login4android.login.InternalTokenCallback;

public class Login {

    public void applyToken(InternalTokenCallback callback) {
        String sid = LoginStorage.getInstance().getSid();
        if (sid != null) {
            callback.onSucess(sid);
        } else {
            callback.onFail("NO_SESSION", "nobody is logged in");
        }
    }
}
