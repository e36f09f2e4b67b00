// Stand-in for the host app's navigation: a URL goes to the interceptors (Navn), then through the
// registered filters, then to the activity that views it (ACTION_VIEW with the URL).
package com.alibaba.wireless.nav;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.wireless.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

public class Nav {

    private static final List<Filter> sFilters = new ArrayList<Filter>();

    private final Context mContext;

    private Nav(Context context) {
        mContext = context;
    }

    /**
     * A null context navigates from the application.
     */
    public static Nav from(Context context) {
        return new Nav(context != null ? context : AppUtil.getApplication());
    }

    public void addFilter(Filter filter) {
        synchronized (sFilters) {
            sFilters.add(filter);
        }
    }

    public void to(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (Navn.from().intercept(mContext, uri, intent)) {
            return;
        }
        List<Filter> filters;
        synchronized (sFilters) {
            filters = new ArrayList<Filter>(sFilters);
        }
        new FilterChain(filters).doFilter(mContext, intent, null);
    }
}
