package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Map;

/**
 * One recent conversation of ImRspGetrctlist. Fields: String userId (Base64Util-encoded contact
 * id), int opflag (bit 1 deleted, bit 2 top), long optime (when set top), int msgcount (unread),
 * long time (read up to), long msgtime (latest message), String msg (the latest message as cloud
 * JSON), map of strings extra (the message's extra info).
 */
public class RctMsg extends ItfPacker {

    private String userId;
    private int opflag;
    private long optime;
    private int msgcount;
    private long time;
    private long msgtime;
    private String msg;
    private Map<String, String> extra;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getOpflag() {
        return opflag;
    }

    public void setOpflag(int opflag) {
        this.opflag = opflag;
    }

    public long getOptime() {
        return optime;
    }

    public void setOptime(long optime) {
        this.optime = optime;
    }

    public int getMsgcount() {
        return msgcount;
    }

    public void setMsgcount(int msgcount) {
        this.msgcount = msgcount;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getMsgtime() {
        return msgtime;
    }

    public void setMsgtime(long msgtime) {
        this.msgtime = msgtime;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Map<String, String> getExtra() {
        return extra;
    }

    public void setExtra(Map<String, String> extra) {
        this.extra = extra;
    }

    @Override
    protected void writeFields(DataOutputStream out) throws IOException {
        writeString(out, userId);
        out.writeInt(opflag);
        out.writeLong(optime);
        out.writeInt(msgcount);
        out.writeLong(time);
        out.writeLong(msgtime);
        writeString(out, msg);
        writeStringMap(out, extra);
    }

    @Override
    protected void readFields(DataInputStream in) throws IOException {
        userId = readString(in);
        opflag = in.readInt();
        optime = in.readLong();
        msgcount = in.readInt();
        time = in.readLong();
        msgtime = in.readLong();
        msg = readString(in);
        extra = readStringMap(in);
    }
}
