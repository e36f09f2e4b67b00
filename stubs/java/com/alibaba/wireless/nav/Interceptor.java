// Stand-in for the host app's URL interceptor: may take over a URL before navigation starts an
// activity for it.
package com.alibaba.wireless.nav;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public interface Interceptor {

    /**
     * True when the interceptor handled the URL; the intent is the one navigation would start.
     */
    boolean intercept(Context context, Uri uri, Intent intent);

    void setConfig(String value);

    String getKey();
}
