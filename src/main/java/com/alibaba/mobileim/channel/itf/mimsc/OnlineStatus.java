/*
 * Holds one user's online state in the online-status reply: a string id and an int status, written
 * and read in that order. It also implements IOnlineContact, so a decoded entry can be handed on
 * as that interface through getOnlineStatus.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.contact.IOnlineContact;
import com.alibaba.mobileim.channel.itf.ItfPacker;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One user of ImRspGetOnlineStatus. Fields: String contactId (the long user id), int onlineStatus
 * (ONLINE or OFFLINE).
 */
public class OnlineStatus extends ItfPacker implements IOnlineContact {

    /**
     * Zero means online and one means offline. readFields stores whatever int arrives, so any
     * other value is kept unchanged.
     */
    public static final int ONLINE = 0;
    public static final int OFFLINE = 1;

    private String contactId;
    private int onlineStatus;

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    @Override
    public int getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(int onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    @Override
    protected void writeFields(DataOutputStream out) throws IOException {
        writeString(out, contactId);
        out.writeInt(onlineStatus);
    }

    @Override
    protected void readFields(DataInputStream in) throws IOException {
        contactId = readString(in);
        onlineStatus = in.readInt();
    }
}
