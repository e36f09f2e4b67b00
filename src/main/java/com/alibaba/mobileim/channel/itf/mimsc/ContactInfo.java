/*
 * Describes one contact as a nested record of two strings, a long and an int: id, nickname, group
 * id and tag. It has no cmdid of its own. CntRspContact embeds it and calls writeFields and
 * readFields directly, so the byte order here is also part of that response's layout.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One contact of ImRspGetUnionContact. Fields: String contactId (the long user id), String
 * nickName, long groupId, int tag (2 = shopping guide).
 */
public class ContactInfo extends ItfPacker {

    private String contactId;
    private String nickName;
    private long groupId;
    private int tag;

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    @Override
    protected void writeFields(DataOutputStream out) throws IOException {
        writeString(out, contactId);
        writeString(out, nickName);
        // groupId sits between the two strings and the tag, and moving it would misalign every
        // CntRspContact that is read.
        out.writeLong(groupId);
        out.writeInt(tag);
    }

    @Override
    protected void readFields(DataInputStream in) throws IOException {
        contactId = readString(in);
        nickName = readString(in);
        groupId = in.readLong();
        tag = in.readInt();
    }
}
