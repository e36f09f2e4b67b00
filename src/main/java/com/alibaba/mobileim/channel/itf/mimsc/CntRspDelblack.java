/*
 * Holds the answer to taking a contact off the blacklist: an int result code followed by the
 * contact id string. readFields must consume them in the same order writeFields puts them out, or
 * the id is read from the wrong bytes.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Answer to taking a contact off the blacklist. Fields: int retcode, String blackId (the contact's
 * long user id).
 */
public class CntRspDelblack extends ItfPacker {

    public static final int CMD_ID = 7;

    private int retcode;
    private String blackId;

    public int getRetcode() {
        return retcode;
    }

    public void setRetcode(int retcode) {
        this.retcode = retcode;
    }

    public String getBlackId() {
        return blackId;
    }

    public void setBlackId(String blackId) {
        this.blackId = blackId;
    }

    @Override
    protected void writeFields(DataOutputStream out) throws IOException {
        // ItfPackerCallback hands the unpacked object to onSuccess whatever this code is, so
        // callers must check getRetcode themselves.
        out.writeInt(retcode);
        writeString(out, blackId);
    }

    @Override
    protected void readFields(DataInputStream in) throws IOException {
        retcode = in.readInt();
        blackId = readString(in);
    }
}
