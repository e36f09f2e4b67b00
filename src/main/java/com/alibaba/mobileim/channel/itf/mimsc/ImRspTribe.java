package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Answer to a tribe operation. Fields: int retcode, String rspData (the JSON the itf.tribe packers
 * read; on a non-zero retcode, why it failed).
 */
public class ImRspTribe extends ItfPacker {

    public static final int CMD_ID = 9;

    private int retcode;
    private String rspData;

    public int getRetcode() {
        return retcode;
    }

    public void setRetcode(int retcode) {
        this.retcode = retcode;
    }

    public String getRspData() {
        return rspData;
    }

    public void setRspData(String rspData) {
        this.rspData = rspData;
    }

    @Override
    protected void writeFields(DataOutputStream out) throws IOException {
        out.writeInt(retcode);
        writeString(out, rspData);
    }

    @Override
    protected void readFields(DataInputStream in) throws IOException {
        retcode = in.readInt();
        rspData = readString(in);
    }
}
