package com.alibaba.tcms.mipush;

import android.content.Intent;

import com.alibaba.tcms.mipush.interfacex.IMiPushManager;
import com.alibaba.tcms.mipush.interfacex.IMiPushPluginFactory;
import com.xiaomi.mipush.sdk.MiPushMessage;

/**
 * Holds the factory of the MiPush plug-in. Its managers read a broadcast from the extras that
 * MiPushConstants names: MI_PUSH_TYPE (int) and MI_PUSH_DATA (the MiPushMessage, or the command
 * result as a JSON string).
 */
public class MiPushPluginFactoryManager {
    private static MiPushPluginFactoryManager instance = new MiPushPluginFactoryManager();

    private IMiPushPluginFactory pluginFactory = new IMiPushPluginFactory() {
        @Override
        public IMiPushManager createMiPushManager() {
            return new IMiPushManager() {
                @Override
                public int getPushType(Intent intent) {
                    return intent.getIntExtra(MiPushConstants.MI_PUSH_TYPE, MiPushConstants.MI_PUSH_ERROR_TYPE);
                }

                @Override
                public MiPushMessage getPushMessage(Intent intent) {
                    return (MiPushMessage) intent.getSerializableExtra(MiPushConstants.MI_PUSH_DATA);
                }

                @Override
                public String getPushString(Intent intent) {
                    return intent.getStringExtra(MiPushConstants.MI_PUSH_DATA);
                }
            };
        }
    };

    private MiPushPluginFactoryManager() {
    }

    public static MiPushPluginFactoryManager getInstance() {
        return instance;
    }

    public IMiPushPluginFactory getPluginFactory() {
        return pluginFactory;
    }
}
