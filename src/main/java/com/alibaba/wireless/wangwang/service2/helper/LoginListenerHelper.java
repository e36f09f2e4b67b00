package com.alibaba.wireless.wangwang.service2.helper;

import com.alibaba.mobileim.channel.event.ILoginCallback;
import com.alibaba.wireless.wangwang.ui2.talking.event.LoginEvent;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the bundle's login events on to its registered listeners. A listener added through
 * addOnlyOnceListener is told of the next login success only, then dropped. A login success and a
 * logout are posted as a LoginEvent too (the open home screen shows the state).
 */
public class LoginListenerHelper implements ILoginCallback {

    private static final LoginListenerHelper instance = new LoginListenerHelper();

    private final List<ILoginCallback> listeners = new CopyOnWriteArrayList<ILoginCallback>();
    private final List<ILoginCallback> onceListeners = new CopyOnWriteArrayList<ILoginCallback>();

    private LoginListenerHelper() {
    }

    public static LoginListenerHelper getInstance() {
        return instance;
    }

    public void addListener(ILoginCallback listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ILoginCallback listener) {
        listeners.remove(listener);
    }

    public void addOnlyOnceListener(ILoginCallback listener) {
        onceListeners.add(listener);
    }

    @Override
    public void onLoginSuccess(String identify, String userId) {
        for (ILoginCallback listener : listeners) {
            listener.onLoginSuccess(identify, userId);
        }
        for (ILoginCallback listener : onceListeners) {
            onceListeners.remove(listener);
            listener.onLoginSuccess(identify, userId);
        }
        EventBus.getDefault().post(new LoginEvent(LoginEvent.LOGIN_STATE_LOGINED));
    }

    @Override
    public void onLogout() {
        for (ILoginCallback listener : listeners) {
            listener.onLogout();
        }
        EventBus.getDefault().post(new LoginEvent(LoginEvent.LOGIN_STATE_LOGOUT));
    }

    @Override
    public void onFail(int code) {
        for (ILoginCallback listener : listeners) {
            listener.onFail(code);
        }
    }

    @Override
    public void onLogining() {
        for (ILoginCallback listener : listeners) {
            listener.onLogining();
        }
    }

    @Override
    public void onReLoginSuccess() {
        for (ILoginCallback listener : listeners) {
            listener.onReLoginSuccess();
        }
    }

    @Override
    public void onForceDisconnect(byte type, String identify, String reason) {
        for (ILoginCallback listener : listeners) {
            listener.onForceDisconnect(type, identify, reason);
        }
    }

    @Override
    public void onVersionNotify(String version, String whatsNew) {
        for (ILoginCallback listener : listeners) {
            listener.onVersionNotify(version, whatsNew);
        }
    }

    @Override
    public void onEServiceStatusUpdate(byte status) {
        for (ILoginCallback listener : listeners) {
            listener.onEServiceStatusUpdate(status);
        }
    }

    @Override
    public void onOtherPlatformLoginStateChange(int platform, int status, int oldStatus) {
        for (ILoginCallback listener : listeners) {
            listener.onOtherPlatformLoginStateChange(platform, status, oldStatus);
        }
    }

    @Override
    public void onServerAddressNotify(String address) {
        for (ILoginCallback listener : listeners) {
            listener.onServerAddressNotify(address);
        }
    }
}
