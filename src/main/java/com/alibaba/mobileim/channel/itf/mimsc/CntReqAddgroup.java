/*
 * Requests a new contact group under a parent group: writeFields puts out the long parent id and
 * then the name string, and readFields takes them back in that same order.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Adds a contact group. Fields: long parentId, String groupName. Answered by CntRspAddgroup.
 */
public class CntReqAddgroup extends ItfPacker {

    /**
     * CntRspAddgroup copies this value as its own CMD_ID, so the request and its answer always
     * share one cmdid.
     */
    public static final int CMD_ID = 25;

    private long parentId;
    private String groupName;

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    @Override
    protected void writeFields(DataOutputStream out) throws IOException {
        out.writeLong(parentId);
        writeString(out, groupName);
    }

    @Override
    protected void readFields(DataInputStream in) throws IOException {
        parentId = in.readLong();
        groupName = readString(in);
    }
}
