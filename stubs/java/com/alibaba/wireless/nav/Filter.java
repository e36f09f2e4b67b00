// Stand-in for the host app's navigation filter: sees each navigation intent; handles it or
// passes it on through the chain.
package com.alibaba.wireless.nav;

import android.content.Context;
import android.content.Intent;

public interface Filter {

    void doFilter(Context context, Intent intent, FilterChain chain);
}
