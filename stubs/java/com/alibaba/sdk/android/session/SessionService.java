// Stand-in for the outside SDK's session service: the session of the member the host reports as
// logged in (LoginStorage); a logged-out session, with no user, when nobody is.
package com.alibaba.sdk.android.session;

import com.alibaba.sdk.android.session.model.Session;
import com.alibaba.wireless.user.LoginStorage;

public class SessionService {

    public Result getSession() {
        LoginStorage storage = LoginStorage.getInstance();
        String userId = storage.getSid() != null ? storage.getUserId() : null;
        return new Result(new Session(userId));
    }

    public static class Result {
        public final Object data;

        Result(Object data) {
            this.data = data;
        }
    }
}
