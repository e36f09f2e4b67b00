package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The server closes the account's connection (InetIO.doAction hands it to
 * InetPush.forceDisconnect). Its cmdid is the value InetIO checks for. Fields: byte type (why),
 * String remark.
 */
public class ImNtfForcedisconnect extends ItfPacker {

    public static final int CMD_ID = android.R.id.hint;

    private byte type;
    private String remark;

    public byte getType() {
        return type;
    }

    public void setType(byte type) {
        this.type = type;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    @Override
    protected void writeFields(DataOutputStream out) throws IOException {
        out.writeByte(type);
        writeString(out, remark);
    }

    @Override
    protected void readFields(DataInputStream in) throws IOException {
        type = in.readByte();
        remark = readString(in);
    }
}
