// Stand-in for the outside SDK's app context: the Android context, the app key, and a registry of
// services (the session and RPC services are there from the start).
package com.alibaba.sdk.android.app;

import android.content.Context;

import com.alibaba.sdk.android.rpc.RpcService;
import com.alibaba.sdk.android.session.SessionService;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppContext {

    private final Context androidContext;
    private final String appKey;
    private final List<Entry> services = new CopyOnWriteArrayList<Entry>();

    public AppContext(Context androidContext, String appKey) {
        this.androidContext = androidContext;
        this.appKey = appKey;
        registerService(new Class[] { SessionService.class }, new SessionService(), null);
        registerService(new Class[] { RpcService.class }, new RpcService(), null);
    }

    public Context getAndroidContext() {
        return androidContext;
    }

    public String getAppKey() {
        return appKey;
    }

    public void registerService(Class[] types, Object service, Map<String, String> properties) {
        services.add(new Entry(types, service, properties));
    }

    /**
     * The first service registered for the type whose properties hold all the given ones (any, for
     * null), or null.
     */
    public Object getService(Class type, Map<String, String> properties) {
        for (Entry entry : services) {
            if (!Arrays.asList(entry.types).contains(type)) {
                continue;
            }
            if (properties == null || (entry.properties != null
                    && entry.properties.entrySet().containsAll(properties.entrySet()))) {
                return entry.service;
            }
        }
        return null;
    }

    private static class Entry {
        final Class[] types;
        final Object service;
        final Map<String, String> properties;

        Entry(Class[] types, Object service, Map<String, String> properties) {
            this.types = types;
            this.service = service;
            this.properties = properties;
        }
    }
}
