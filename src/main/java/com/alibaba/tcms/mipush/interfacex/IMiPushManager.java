package com.alibaba.tcms.mipush.interfacex;

import android.content.Intent;

import com.xiaomi.mipush.sdk.MiPushMessage;

/**
 * Reads a MiPush broadcast (action MiPushConstants.MI_PUSH_ACTION).
 */
public interface IMiPushManager {

    /**
     * One of the MiPushConstants MI_PUSH_*_TYPE values.
     */
    int getPushType(Intent intent);

    /**
     * The message of a passthrough or notification click broadcast.
     */
    MiPushMessage getPushMessage(Intent intent);

    /**
     * The JSON result of a command broadcast.
     */
    String getPushString(Intent intent);
}
