// Stand-in for the host app's interceptor registry: Nav asks the registered interceptors, in
// registration order, before it runs the filters.
package com.alibaba.wireless.nav;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Navn {

    private static final Navn INSTANCE = new Navn();

    private final Map<String, Interceptor> mInterceptors = new LinkedHashMap<String, Interceptor>();

    public static Navn from() {
        return INSTANCE;
    }

    public synchronized void registeInterceptor(String key, Interceptor interceptor) {
        mInterceptors.put(key, interceptor);
    }

    boolean intercept(Context context, Uri uri, Intent intent) {
        List<Interceptor> interceptors;
        synchronized (this) {
            interceptors = new ArrayList<Interceptor>(mInterceptors.values());
        }
        for (Interceptor interceptor : interceptors) {
            if (interceptor.intercept(context, uri, intent)) {
                return true;
            }
        }
        return false;
    }
}
