/*
 * Requests profiles for a list of user ids. It also owns the string-list codec that
 * ImReqGetOnlineStatus reuses through the static helpers. A list goes out as an int count followed
 * by each string, so both request types share one layout.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the profiles of some users. Fields: list of String uids (long user ids; each item a
 * String). Answered by ImRspGetProfile.
 */
public class ImReqGetProfile extends ItfPacker {

    public static final int CMD_ID = 26;

    private List<String> uids;

    public List<String> getUids() {
        return uids;
    }

    public void setUids(List<String> uids) {
        this.uids = uids;
    }

    @Override
    protected void writeFields(DataOutputStream out) throws IOException {
        writeStrings(out, uids);
    }

    @Override
    protected void readFields(DataInputStream in) throws IOException {
        uids = readStrings(in);
    }

    /**
     * A null list is written as count -1, so readStrings can tell null apart from an empty list,
     * which writes 0 and no items.
     */
    static void writeStrings(DataOutputStream out, List<String> values) throws IOException {
        if (values == null) {
            out.writeInt(-1);
            return;
        }
        out.writeInt(values.size());
        for (String value : values) {
            writeString(out, value);
        }
    }

    /**
     * Any negative count, not only -1, yields null. A count of 3 reads three strings in the order
     * written, and 0 yields an empty list.
     */
    static List<String> readStrings(DataInputStream in) throws IOException {
        int count = in.readInt();
        if (count < 0) {
            return null;
        }
        List<String> values = new ArrayList<String>();
        for (int i = 0; i < count; i++) {
            values.add(readString(in));
        }
        return values;
    }
}
