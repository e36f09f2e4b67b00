package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The account's login state on another platform (InetPush hands it to the IWXSysListeners), sent
 * when it changes and after the account's login while the other platform is logged in. Fields:
 * int platform (WXConstant.DevType, e.g. CLIENT_DEVICE_TYPE_PC), int status (OnlineStatus.ONLINE
 * or OFFLINE).
 */
public class ImNtfOtherPlatformLogin extends ItfPacker {

    public static final int CMD_ID = 130;

    private int platform;
    private int status;

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    protected void writeFields(DataOutputStream out) throws IOException {
        out.writeInt(platform);
        out.writeInt(status);
    }

    @Override
    protected void readFields(DataInputStream in) throws IOException {
        platform = in.readInt();
        status = in.readInt();
    }
}
