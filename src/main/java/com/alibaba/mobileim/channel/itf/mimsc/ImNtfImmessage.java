package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * A chat message the server pushes (InetIO.doAction, then InetPush). Fields: String sendId (the
 * sender's long user id), String sendNick, String msgToId (the receiver's long user id), long
 * sendTimeMillis, list of MsgItem msgItemList. The message id is the uuid the push comes with.
 */
public class ImNtfImmessage extends ItfPacker {

    public static final int CMD_ID = 100;

    private String sendId;
    private String sendNick;
    private String msgToId;
    private long sendTimeMillis;
    private ArrayList<MsgItem> msgItemList;

    public String getSendId() {
        return sendId;
    }

    public void setSendId(String sendId) {
        this.sendId = sendId;
    }

    public String getSendNick() {
        return sendNick;
    }

    public void setSendNick(String sendNick) {
        this.sendNick = sendNick;
    }

    public String getMsgToId() {
        return msgToId;
    }

    public void setMsgToId(String msgToId) {
        this.msgToId = msgToId;
    }

    public long getSendTimeMillis() {
        return sendTimeMillis;
    }

    public void setSendTimeMillis(long sendTimeMillis) {
        this.sendTimeMillis = sendTimeMillis;
    }

    public ArrayList<MsgItem> getMsgItemList() {
        return msgItemList;
    }

    public void setMsgItemList(ArrayList<MsgItem> msgItemList) {
        this.msgItemList = msgItemList;
    }

    @Override
    protected void writeFields(DataOutputStream out) throws IOException {
        writeString(out, sendId);
        writeString(out, sendNick);
        writeString(out, msgToId);
        out.writeLong(sendTimeMillis);
        writeList(out, msgItemList);
    }

    @Override
    protected void readFields(DataInputStream in) throws IOException {
        sendId = readString(in);
        sendNick = readString(in);
        msgToId = readString(in);
        sendTimeMillis = in.readLong();
        msgItemList = readList(in, MsgItem.class);
    }
}
