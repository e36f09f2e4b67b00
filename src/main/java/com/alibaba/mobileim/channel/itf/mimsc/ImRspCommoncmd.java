/*
 * Holds the server's answer to a common command: a status code followed by the raw answer text,
 * which callers parse themselves. writeFields and readFields form a pair whose field order defines
 * the wire layout.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Answer to ImReqCommoncmd. Fields: int retcode, String rsp (the cloud answer, JSON with "code"
 * and "result").
 */
public class ImRspCommoncmd extends ItfPacker {

    public static final int CMD_ID = ImReqCommoncmd.CMD_ID;

    private int retcode;
    private String rsp;

    public int getRetcode() {
        return retcode;
    }

    public void setRetcode(int retcode) {
        this.retcode = retcode;
    }

    public String getRsp() {
        return rsp;
    }

    public void setRsp(String rsp) {
        this.rsp = rsp;
    }

    @Override
    protected void writeFields(DataOutputStream out) throws IOException {
        out.writeInt(retcode);
        // The answer goes through the packer's own string helper rather than a DataOutputStream
        // method, so the reading side has to use readString to match its encoding.
        writeString(out, rsp);
    }

    @Override
    protected void readFields(DataInputStream in) throws IOException {
        retcode = in.readInt();
        rsp = readString(in);
    }
}
