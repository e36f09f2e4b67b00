// Stand-in for the host app's login listener base: empty callbacks, kept after each call.
package com.alibaba.wireless.user;

public class DefaultLoginListener implements LoginListener {

    @Override
    public void success() {
    }

    @Override
    public void weedout() {
    }

    @Override
    public boolean isOnlyCallback() {
        return false;
    }
}
