package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Asks for the server time. No fields: the body is empty. Answered by ImRspGetsvrtime.
 */
public class ImReqGetsvrtime extends ItfPacker {

    public static final int CMD_ID = 2;

    @Override
    protected void writeFields(DataOutputStream out) throws IOException {
    }

    @Override
    protected void readFields(DataInputStream in) throws IOException {
    }
}
