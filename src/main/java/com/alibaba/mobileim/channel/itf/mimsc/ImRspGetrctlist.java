/*
 * Carries the recent-conversation list: a status code, a long version and a list of RctMsg
 * packers. writeFields and readFields mirror each other field for field, and that order fixes the
 * layout read from the server.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The recent conversations of the account. Fields: int retcode, long version (of the list), list
 * of RctMsg rctlist.
 */
public class ImRspGetrctlist extends ItfPacker {

    public static final int CMD_ID = 8;

    private int retcode;
    private long version;
    private ArrayList<RctMsg> rctlist;

    public int getRetcode() {
        return retcode;
    }

    public void setRetcode(int retcode) {
        this.retcode = retcode;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public ArrayList<RctMsg> getRctlist() {
        return rctlist;
    }

    public void setRctlist(ArrayList<RctMsg> rctlist) {
        this.rctlist = rctlist;
    }

    @Override
    protected void writeFields(DataOutputStream out) throws IOException {
        out.writeInt(retcode);
        // version is an eight-byte long here, unlike the four-byte int version of the contact and
        // group replies. The list therefore starts four bytes later than it does in those replies.
        out.writeLong(version);
        writeList(out, rctlist);
    }

    @Override
    protected void readFields(DataInputStream in) throws IOException {
        retcode = in.readInt();
        version = in.readLong();
        rctlist = readList(in, RctMsg.class);
    }
}
