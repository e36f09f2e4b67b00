package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Asks for the account's contact groups. No fields: the body is empty. Answered by
 * ImRspGetWwGroup.
 */
public class ImReqGetWwGroup extends ItfPacker {

    public static final int CMD_ID = ImRspGetWwGroup.CMD_ID;

    @Override
    protected void writeFields(DataOutputStream out) throws IOException {
    }

    @Override
    protected void readFields(DataInputStream in) throws IOException {
    }
}
