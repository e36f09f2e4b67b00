package com.alibaba.mobileim.channel.cloud.common;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.WXServiceProxy;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.itf.ItfPackerCallback;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqCommoncmd;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspCommoncmd;

/**
 * Sends cloud requests over the IM connection as common commands (ImReqCommoncmd).
 */
public class CloudTcpChannelSocket {

    /**
     * Seconds.
     */
    private static final int TIMEOUT = 10;

    /**
     * Sends param (the JSON of a cloud.itf request) with the cloud command code cmd. callback
     * gets the response string of the ImRspCommoncmd (see CloudTcpChannelCallback).
     */
    public static void request(EgoAccount account, IWxCallback callback, int cmd, String param) {
        ImReqCommoncmd req = new ImReqCommoncmd();
        req.setCmd(cmd);
        req.setParam(param);
        WXServiceProxy.getInstance().asyncCall(account.asInterface(), ImReqCommoncmd.CMD_ID, req.packData(), TIMEOUT,
                IMChannel.getAppId(), 0, 0,
                new ItfPackerCallback(new CloudTcpChannelCallback(callback, param), new ImRspCommoncmd()));
    }
}
