/*
 * Holds one contact group of the group reply: its id, name and parent id, written and read as
 * long, string, long. readFields reads the fields in the order writeFields writes them, which is
 * the layout each entry of the group list is read with.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One contact group of ImRspGetWwGroup. Fields: long groupId, String groupName, long parentId.
 */
public class UserGroup extends ItfPacker {

    private long groupId;
    private String groupName;
    private long parentId;

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    @Override
    protected void writeFields(DataOutputStream out) throws IOException {
        out.writeLong(groupId);
        writeString(out, groupName);
        // The string sits between the two longs, so where parentId starts depends on readString
        // consuming exactly what writeString wrote for the name.
        out.writeLong(parentId);
    }

    @Override
    protected void readFields(DataInputStream in) throws IOException {
        groupId = in.readLong();
        groupName = readString(in);
        parentId = in.readLong();
    }
}
