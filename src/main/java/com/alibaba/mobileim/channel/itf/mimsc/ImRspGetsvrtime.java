/*
 * Carries the server's clock reading as a status code followed by an eight-byte time value,
 * written and read in that order.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Answer to ImReqGetsvrtime. Fields: int retcode, long serverTime (milliseconds).
 */
public class ImRspGetsvrtime extends ItfPacker {

    public static final int CMD_ID = ImReqGetsvrtime.CMD_ID;

    private int retcode;
    private long serverTime;

    public int getRetcode() {
        return retcode;
    }

    public void setRetcode(int retcode) {
        this.retcode = retcode;
    }

    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    @Override
    protected void writeFields(DataOutputStream out) throws IOException {
        out.writeInt(retcode);
        // A long keeps a millisecond time whole. A four-byte int would overflow after 2^31 ms,
        // about 24.8 days counted from its zero point.
        out.writeLong(serverTime);
    }

    @Override
    protected void readFields(DataInputStream in) throws IOException {
        retcode = in.readInt();
        serverTime = in.readLong();
    }
}
