package com.alibaba.mobileim.xplugin.support.interfacex;

import android.content.Context;
import android.content.Intent;

/**
 * The support plugin's screens and services.
 */
public interface IXSupportKit {

    IXSupportFeedbackAPI createFeedbackAPI();

    /**
     * The intent of the plugin's friend picker; the picked ids come back to the activity's
     * onActivityResult.
     */
    Intent getSelectFriendsActivityIntent(Context context);
}
