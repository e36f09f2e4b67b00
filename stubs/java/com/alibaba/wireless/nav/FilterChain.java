// Stand-in for the host app's filter chain: hands the intent to the next filter, and starts the
// activity for it once every filter has passed it on.
package com.alibaba.wireless.nav;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public class FilterChain {

    private final List<Filter> mFilters;
    private int mNext;

    FilterChain(List<Filter> filters) {
        mFilters = filters;
    }

    public void doFilter(Context context, Intent intent, FilterChain chain) {
        if (mNext < mFilters.size()) {
            Filter filter = mFilters.get(mNext++);
            filter.doFilter(context, intent, this);
        } else {
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
