/*
 * Carries the account's contact groups: a status code, an int version and a list of UserGroup
 * packers, each holding its own id and a parent id. The command id is a literal of its own.
 * writeFields and readFields must list the fields in the same order.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The contact groups of the account. Fields: int retcode, int timestamp (version of the groups),
 * list of UserGroup groupList.
 */
public class ImRspGetWwGroup extends ItfPacker {

    public static final int CMD_ID = 6;

    private int retcode;
    private int timestamp;
    private ArrayList<UserGroup> groupList;

    public int getRetcode() {
        return retcode;
    }

    public void setRetcode(int retcode) {
        this.retcode = retcode;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public ArrayList<UserGroup> getGroupList() {
        return groupList;
    }

    public void setGroupList(ArrayList<UserGroup> groupList) {
        this.groupList = groupList;
    }

    @Override
    protected void writeFields(DataOutputStream out) throws IOException {
        out.writeInt(retcode);
        out.writeInt(timestamp);
        writeList(out, groupList);
    }

    @Override
    protected void readFields(DataInputStream in) throws IOException {
        retcode = in.readInt();
        timestamp = in.readInt();
        // Each UserGroup entry reads its own long, string, long layout, so a change there shifts
        // the whole list.
        groupList = readList(in, UserGroup.class);
    }
}
