package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Takes a contact off the account's black list. Fields: String blackId (the contact's long user
 * id). Answered by CntRspDelblack.
 */
public class CntReqDelblack extends ItfPacker {

    public static final int CMD_ID = CntRspDelblack.CMD_ID;

    private String blackId;

    public String getBlackId() {
        return blackId;
    }

    public void setBlackId(String blackId) {
        this.blackId = blackId;
    }

    @Override
    protected void writeFields(DataOutputStream out) throws IOException {
        writeString(out, blackId);
    }

    @Override
    protected void readFields(DataInputStream in) throws IOException {
        blackId = readString(in);
    }
}
