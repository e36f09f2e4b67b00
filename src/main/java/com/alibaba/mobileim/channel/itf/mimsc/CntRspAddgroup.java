/*
 * Carries the server's answer to adding a contact group: an int result code, then the new group's
 * fields, which the nested UserGroup writes and reads itself right after the code.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Answer to CntReqAddgroup. Fields: int retcode, UserGroup group (the new group with its id).
 */
public class CntRspAddgroup extends ItfPacker {

    public static final int CMD_ID = CntReqAddgroup.CMD_ID;

    private int retcode;
    private UserGroup group = new UserGroup();

    public int getRetcode() {
        return retcode;
    }

    public void setRetcode(int retcode) {
        this.retcode = retcode;
    }

    public UserGroup getGroup() {
        return group;
    }

    @Override
    protected void writeFields(DataOutputStream out) throws IOException {
        out.writeInt(retcode);
        group.writeFields(out);
    }

    @Override
    protected void readFields(DataInputStream in) throws IOException {
        retcode = in.readInt();
        // A fresh UserGroup is made before each read, so an object taken earlier from getGroup
        // keeps its old values.
        group = new UserGroup();
        group.readFields(in);
    }
}
