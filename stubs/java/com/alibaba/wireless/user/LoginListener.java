// Stand-in for the host app's login listener: told when the host reports a member logged in or out.
package com.alibaba.wireless.user;

public interface LoginListener {

    void success();

    void weedout();

    /**
     * true: the listener is removed after its first call.
     */
    boolean isOnlyCallback();
}
