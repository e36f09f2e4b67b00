/*
 * Answers every login callback with an empty body, so an instance hears login, logout, failure,
 * reconnect, forced disconnect, version and server address events and ignores them all; a subclass
 * can override only the events it needs.
 */
package com.alibaba.wireless.wangwang.listener;

import com.alibaba.mobileim.channel.event.ILoginCallback;

public class LoginStatusListener implements ILoginCallback {

    @Override
    public void onLoginSuccess(String name, String pwd) {

    }
    @Override
    public void onLogout() {

    }
    @Override
    public void onFail(int code) {

    }
    @Override
    public void onLogining() {

    }
    @Override
    public void onReLoginSuccess() {

    }
    @Override
    public void onForceDisconnect(byte type, String reason, String userid) {

    }
    @Override
    public void onVersionNotify(String version, String whatsnews) {

    }
    @Override
    public void onEServiceStatusUpdate(byte arg0) {

    }
    @Override
    public void onOtherPlatformLoginStateChange(int arg0, int arg1, int arg2) {

    }
    @Override
    public void onServerAddressNotify(String addr) {
        
    }
}
