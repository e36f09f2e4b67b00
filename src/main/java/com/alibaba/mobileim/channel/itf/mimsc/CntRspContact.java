package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Answer to CntReqContact. Fields: int retcode, ContactInfo contact (the contact as the account
 * now has it: id, nick, group).
 */
public class CntRspContact extends ItfPacker {

    /** retcode when the contact is not an account of the server, or not a contact to change. */
    public static final int RETCODE_NOT_FOUND = 1;

    private int retcode;
    private ContactInfo contact = new ContactInfo();

    public int getRetcode() {
        return retcode;
    }

    public void setRetcode(int retcode) {
        this.retcode = retcode;
    }

    public ContactInfo getContact() {
        return contact;
    }

    @Override
    protected void writeFields(DataOutputStream out) throws IOException {
        out.writeInt(retcode);
        contact.writeFields(out);
    }

    @Override
    protected void readFields(DataInputStream in) throws IOException {
        retcode = in.readInt();
        contact = new ContactInfo();
        contact.readFields(in);
    }
}
