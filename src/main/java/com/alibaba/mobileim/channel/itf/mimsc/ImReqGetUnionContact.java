package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Asks for the account's contact list. No fields: the body is empty. Answered by
 * ImRspGetUnionContact.
 */
public class ImReqGetUnionContact extends ItfPacker {

    public static final int CMD_ID = ImRspGetUnionContact.CMD_ID;

    @Override
    protected void writeFields(DataOutputStream out) throws IOException {
    }

    @Override
    protected void readFields(DataInputStream in) throws IOException {
    }
}
