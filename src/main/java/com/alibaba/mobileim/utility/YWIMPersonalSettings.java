package com.alibaba.mobileim.utility;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqTribe;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspTribe;
import com.alibaba.mobileim.channel.itf.tribe.Tribe;
import com.alibaba.mobileim.channel.itf.tribe.TribeListPacker;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.mobileim.tribe.TribeOperationMgr;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The settings one account (by its long id) keeps on the server for itself, such as how it
 * receives each tribe's messages.
 */
public class YWIMPersonalSettings {

    private static final String TAG = "YWIMPersonalSettings";

    private static final Map<String, YWIMPersonalSettings> sInstances = new HashMap<String, YWIMPersonalSettings>();

    private final String mLid;

    private YWIMPersonalSettings(String lid) {
        mLid = lid;
    }

    public static synchronized YWIMPersonalSettings getInstance(String lid) {
        YWIMPersonalSettings settings = sInstances.get(lid);
        if (settings == null) {
            settings = new YWIMPersonalSettings(lid);
            sInstances.put(lid, settings);
        }
        return settings;
    }

    /**
     * Reads the account's tribe list from the server and answers callback.onSuccess with a
     * Map&lt;Long, Integer&gt; of the message receive flag (the tribe list's recvFlag) of each of
     * tribeIds the account is a member of; tribes it is not in are left out. A failed request
     * goes to onError. The server keeps one receive flag per tribe, so settingType does not
     * change what is read.
     */
    public void getTribeMsgReceiveSettings(Account account, final List<Long> tribeIds, int settingType,
            final IWxCallback callback) {
        WxLog.d(TAG, "getTribeMsgReceiveSettings " + mLid + " tribes:" + tribeIds + " type:" + settingType);
        TribeListPacker request = new TribeListPacker();
        TribeOperationMgr.request(account.getWXContext(), ImReqTribe.CMD_ID, request.packData(), new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
                TribeListPacker list = new TribeListPacker();
                if (list.unpackData(((ImRspTribe) result[0]).getRspData()) != 0) {
                    callback.onError(-1, "bad tribe list");
                    return;
                }
                Map<Long, Integer> flags = new HashMap<Long, Integer>();
                for (Tribe tribe : list.getTribes()) {
                    if (tribeIds.contains(tribe.getTid())) {
                        flags.put(tribe.getTid(), tribe.getRecvFlag());
                    }
                }
                callback.onSuccess(flags);
            }

            @Override
            public void onError(int code, String info) {
                callback.onError(code, info);
            }

            @Override
            public void onProgress(int progress) {
            }
        });
    }
}
