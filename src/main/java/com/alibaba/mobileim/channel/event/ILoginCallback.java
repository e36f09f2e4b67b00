/*
 * Callbacks for each stage of an account's session, from logging in through relogin, logout and
 * forced disconnect, plus server notices about versions, service status, other platforms and
 * addresses.
 */
package com.alibaba.mobileim.channel.event;

/**
 * Listener of an account's login events.
 */
public interface ILoginCallback {

    void onLoginSuccess(String identify, String userId);

    void onLogout();

    void onFail(int code);

    void onLogining();

    void onReLoginSuccess();

    void onForceDisconnect(byte type, String identify, String reason);

    void onVersionNotify(String version, String whatsNew);

    void onEServiceStatusUpdate(byte status);

    /**
     * Passes both the new and the previous status, so a listener sees the change without keeping
     * its own copy.
     */
    void onOtherPlatformLoginStateChange(int platform, int status, int oldStatus);

    void onServerAddressNotify(String address);
}
