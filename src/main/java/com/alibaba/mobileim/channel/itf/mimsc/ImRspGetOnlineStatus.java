/*
 * Carries the reply to an online-status query: a status code, then a list of OnlineStatus entries,
 * each itself an ItfPacker with its own field layout. writeFields and readFields mirror each
 * other, so the two must change together.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Answer to ImReqGetOnlineStatus. Fields: int retcode, list of OnlineStatus statusList (one per
 * asked user the server knows).
 */
public class ImRspGetOnlineStatus extends ItfPacker {

    public static final int CMD_ID = ImReqGetOnlineStatus.CMD_ID;

    private int retcode;
    private ArrayList<OnlineStatus> statusList;

    public int getRetcode() {
        return retcode;
    }

    public void setRetcode(int retcode) {
        this.retcode = retcode;
    }

    public ArrayList<OnlineStatus> getStatusList() {
        return statusList;
    }

    public void setStatusList(ArrayList<OnlineStatus> statusList) {
        this.statusList = statusList;
    }

    @Override
    protected void writeFields(DataOutputStream out) throws IOException {
        out.writeInt(retcode);
        writeList(out, statusList);
    }

    @Override
    protected void readFields(DataInputStream in) throws IOException {
        retcode = in.readInt();
        // The element class passed here is what the returned list is typed as, and any change to
        // OnlineStatus's fields changes the layout of every entry in this list too.
        statusList = readList(in, OnlineStatus.class);
    }
}
