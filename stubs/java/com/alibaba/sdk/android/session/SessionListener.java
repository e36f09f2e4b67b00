// Stand-in for the outside SDK's session listener.
package com.alibaba.sdk.android.session;

import com.alibaba.sdk.android.session.model.Session;

public interface SessionListener {

    void onStateChanged(Session session);
}
