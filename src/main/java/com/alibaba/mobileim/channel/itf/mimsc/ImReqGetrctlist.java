package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Asks for the recent conversations of the account. Fields: int count (the latest count
 * conversations, 0 for all). Answered by ImRspGetrctlist.
 */
public class ImReqGetrctlist extends ItfPacker {

    public static final int CMD_ID = ImRspGetrctlist.CMD_ID;

    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    protected void writeFields(DataOutputStream out) throws IOException {
        out.writeInt(count);
    }

    @Override
    protected void readFields(DataInputStream in) throws IOException {
        count = in.readInt();
    }
}
