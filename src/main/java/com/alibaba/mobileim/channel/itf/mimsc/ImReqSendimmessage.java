package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Sends a chat message to a contact or a tribe. Fields: String toId (the receiver's long user id,
 * null for a tribe), long tribeId (0 for a contact), list of MsgItem msgItemList. Answered by
 * ImRspSendimmessage.
 */
public class ImReqSendimmessage extends ItfPacker {

    public static final int CMD_ID = 10;

    private String toId;
    private long tribeId;
    private ArrayList<MsgItem> msgItemList;

    public String getToId() {
        return toId;
    }

    public void setToId(String toId) {
        this.toId = toId;
    }

    public long getTribeId() {
        return tribeId;
    }

    public void setTribeId(long tribeId) {
        this.tribeId = tribeId;
    }

    public ArrayList<MsgItem> getMsgItemList() {
        return msgItemList;
    }

    public void setMsgItemList(ArrayList<MsgItem> msgItemList) {
        this.msgItemList = msgItemList;
    }

    @Override
    protected void writeFields(DataOutputStream out) throws IOException {
        writeString(out, toId);
        out.writeLong(tribeId);
        writeList(out, msgItemList);
    }

    @Override
    protected void readFields(DataInputStream in) throws IOException {
        toId = readString(in);
        tribeId = in.readLong();
        msgItemList = readList(in, MsgItem.class);
    }
}
