// Stand-in for the host app's helpers: whether a member is signed in (has a session token).
package com.alibaba.wireless;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.wireless.user.LoginStorage;

public class AppUtils {

    public static boolean hasLogin(Context context) {
        return !TextUtils.isEmpty(LoginStorage.getInstance().getSid());
    }
}
