package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A cloud request. Fields: int cmd (the cloud command code, e.g. 4098 or 8194), String param (the
 * JSON of a cloud.itf request). Answered by ImRspCommoncmd.
 */
public class ImReqCommoncmd extends ItfPacker {

    public static final int CMD_ID = 3;

    private int cmd;
    private String param;

    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    @Override
    protected void writeFields(DataOutputStream out) throws IOException {
        out.writeInt(cmd);
        writeString(out, param);
    }

    @Override
    protected void readFields(DataInputStream in) throws IOException {
        cmd = in.readInt();
        param = readString(in);
    }
}
