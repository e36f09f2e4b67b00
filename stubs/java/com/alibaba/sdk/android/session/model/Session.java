// Stand-in for the outside SDK's session: logged in when it has a user.
package com.alibaba.sdk.android.session.model;

public class Session {

    private final User user;

    /**
     * A null user id makes a logged-out session.
     */
    public Session(String userId) {
        this.user = userId != null ? new User(userId) : null;
    }

    public boolean isLogin() {
        return user != null;
    }

    public User getUser() {
        return user;
    }

    public static class User {
        public final String id;

        User(String id) {
            this.id = id;
        }
    }
}
