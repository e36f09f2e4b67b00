package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Answer to ImReqGetProfile. Fields: int retcode, list of ContactInfo profiles (id and nick of
 * each asked user the server knows; group and tag unused).
 */
public class ImRspGetProfile extends ItfPacker {

    public static final int CMD_ID = ImReqGetProfile.CMD_ID;

    private int retcode;
    private ArrayList<ContactInfo> profiles;

    public int getRetcode() {
        return retcode;
    }

    public void setRetcode(int retcode) {
        this.retcode = retcode;
    }

    public ArrayList<ContactInfo> getProfiles() {
        return profiles;
    }

    public void setProfiles(ArrayList<ContactInfo> profiles) {
        this.profiles = profiles;
    }

    @Override
    protected void writeFields(DataOutputStream out) throws IOException {
        out.writeInt(retcode);
        writeList(out, profiles);
    }

    @Override
    protected void readFields(DataInputStream in) throws IOException {
        retcode = in.readInt();
        profiles = readList(in, ContactInfo.class);
    }
}
