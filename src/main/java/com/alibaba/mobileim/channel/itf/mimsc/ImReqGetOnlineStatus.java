package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Asks whether some users are online. Fields: list of String uids (long user ids; each item a
 * String). Answered by ImRspGetOnlineStatus.
 */
public class ImReqGetOnlineStatus extends ItfPacker {

    public static final int CMD_ID = 27;

    private List<String> uids;

    public List<String> getUids() {
        return uids;
    }

    public void setUids(List<String> uids) {
        this.uids = uids;
    }

    @Override
    protected void writeFields(DataOutputStream out) throws IOException {
        ImReqGetProfile.writeStrings(out, uids);
    }

    @Override
    protected void readFields(DataInputStream in) throws IOException {
        uids = ImReqGetProfile.readStrings(in);
    }
}
