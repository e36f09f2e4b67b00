// Stand-in for the outside SDK's entry point: hands out its services by type.
package com.alibaba.sdk.android;

import com.alibaba.sdk.android.login.LoginService;

import java.util.HashMap;
import java.util.Map;

public class AlibabaSDK {

    private static final Map<Class<?>, Object> SERVICES = new HashMap<Class<?>, Object>();

    static {
        SERVICES.put(LoginService.class, new LoginService());
    }

    public static <T> T getService(Class<T> type) {
        return type.cast(SERVICES.get(type));
    }
}
