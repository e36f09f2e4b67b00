/*
 * Loads message channel definitions through MessageCenterBO: init fetches them once in the
 * background, and register reloads them whenever a Spacex business group reports a data change.
 * The single shared instance is cleared by destory and rebuilt by instance().
 */
package com.alibaba.wireless.wangwang.sysmsg.sync;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.spacex.SpacexBizGroupListener;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.wangwang.sysmsg.pull.MessageCenterBO;

public class MessageSyncService {
    private static MessageSyncService instance = new MessageSyncService();
    private final static String TAG = "MessageSyncService";
    private final static String CHANEL_DEFINE_BIZ_GROUP = "com.alibaba.mobile.common.configcenter.channelDefine";
    private final static String CHANEL_DEFINE_DATA_ID = "channelDefine";

    private MessageSyncService() {

    }

    public static MessageSyncService instance() {
        // destory sets the field to null, so the next call builds a new service.
        if (instance == null) {
            instance = new MessageSyncService();
        }
        return instance;
    }

    public void init() {
        Log.d(TAG, "init!");
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                // Passes false, whereas the change listener in register passes true.
                MessageCenterBO.instance().getAllChannelDefines(false);
            }
        });
    }

    public static void register(String bizGroup) {
        // A null or empty group falls back to the channel-define group.
        if (TextUtils.isEmpty(bizGroup)) {
            bizGroup = CHANEL_DEFINE_BIZ_GROUP;
        }
        SpacexServiceSupport.instance().registBizGroupListener(bizGroup, null, new SpacexBizGroupListener() {
            public void onDataChange(JSON jsonObject) {
                // The change payload is ignored; every change reloads all channel definitions.
                MessageCenterBO.instance().getAllChannelDefines(true);
            }
        });
    }

    public void destory() {
        Log.d(TAG, "destroy!");
        instance = null;
    }

}
