/*
 * Carries the server's answer to an autoreply request as a single status code. The field hooks
 * write and read it as one four-byte big-endian int.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Answer to ImReqAutoreply. Fields: int retcode.
 */
public class ImRspAutoreply extends ItfPacker {

    public static final int CMD_ID = ImReqAutoreply.CMD_ID;

    private int retcode;

    public int getRetcode() {
        return retcode;
    }

    public void setRetcode(int retcode) {
        this.retcode = retcode;
    }

    @Override
    protected void writeFields(DataOutputStream out) throws IOException {
        // readFields must consume exactly what this writes, so any new field has to go at the same
        // position in both methods.
        out.writeInt(retcode);
    }

    @Override
    protected void readFields(DataInputStream in) throws IOException {
        retcode = in.readInt();
    }
}
