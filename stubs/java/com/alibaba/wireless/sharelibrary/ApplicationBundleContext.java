// Stand-in for the host app's bundle context: a registry of services that the host fills.
package com.alibaba.wireless.sharelibrary;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ApplicationBundleContext {

    private static final ApplicationBundleContext INSTANCE = new ApplicationBundleContext();

    private final Map<Class<?>, Object> services = new ConcurrentHashMap<Class<?>, Object>();

    public static ApplicationBundleContext getInstance() {
        return INSTANCE;
    }

    public <T> void registerService(Class<T> type, T service) {
        services.put(type, service);
    }

    public <T> T getService(Class<T> type) {
        return type.cast(services.get(type));
    }
}
