// Stand-in for the support plug-in that the app loading the IM SDK hands in (found by
// SupportPluginKitFactoryMgr by this class name). Its kit opens a plain friend picker
// (SelectFriendsActivity); it has no feedback and no launcher-icon badger.
package com.alibaba.mobileim.xplugin.support.implementx;

import android.content.Context;
import android.content.Intent;

import com.alibaba.mobileim.xplugin.support.interfacex.IXSupportFeedbackAPI;
import com.alibaba.mobileim.xplugin.support.interfacex.IXSupportKit;
import com.alibaba.mobileim.xplugin.support.interfacex.IXSupportPluginKitFactory;
import com.alibaba.mobileim.xplugin.support.interfacex.IXSupportShortcutBadger;

public class SupportPluginKitFactoryImpl implements IXSupportPluginKitFactory {

    @Override
    public IXSupportKit createSupportKit() {
        return new IXSupportKit() {
            @Override
            public IXSupportFeedbackAPI createFeedbackAPI() {
                return null;
            }

            @Override
            public Intent getSelectFriendsActivityIntent(Context context) {
                return new Intent(context, SelectFriendsActivity.class);
            }
        };
    }

    @Override
    public IXSupportShortcutBadger createShortcutBadger() {
        return null;
    }
}
