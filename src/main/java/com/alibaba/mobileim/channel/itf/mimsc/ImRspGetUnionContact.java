/*
 * Carries the account's contact list: a status code, an int version of the list and the contacts
 * as ContactInfo packers. Its command id is a fixed number of its own rather than one taken from a
 * request class. The field order in writeFields and readFields sets the wire layout.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The contact list of the account. Fields: int retcode (0 or -2 ok), int timestamp (version of
 * the list), list of ContactInfo contactList.
 */
public class ImRspGetUnionContact extends ItfPacker {

    public static final int CMD_ID = 5;

    private int retcode;
    /**
     * This is an int, not a long as in ImRspGetrctlist, so it is written and read as four bytes.
     */
    private int timestamp;
    private ArrayList<ContactInfo> contactList;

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

    public ArrayList<ContactInfo> getContactList() {
        return contactList;
    }

    public void setContactList(ArrayList<ContactInfo> contactList) {
        this.contactList = contactList;
    }

    @Override
    protected void writeFields(DataOutputStream out) throws IOException {
        out.writeInt(retcode);
        out.writeInt(timestamp);
        writeList(out, contactList);
    }

    @Override
    protected void readFields(DataInputStream in) throws IOException {
        retcode = in.readInt();
        timestamp = in.readInt();
        contactList = readList(in, ContactInfo.class);
    }
}
