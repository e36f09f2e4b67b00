package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A tribe operation. Fields: String reqData (the JSON of the operation, as the itf.tribe packers
 * or TribeOperationMgr write it). The operation is the cmdid it is sent with: CMD_ID for the tribe
 * list, the CMD_ constants below for the others. Answered by ImRspTribe.
 */
public class ImReqTribe extends ItfPacker {

    /** The tribes of the user (TribeListPacker). */
    public static final int CMD_ID = ImRspTribe.CMD_ID;
    /** One tribe's info (TribeInfoPacker). */
    public static final int CMD_INFO = 40;
    /** The members of a tribe (TribeMembersPacker). */
    public static final int CMD_MEMBERS = 41;
    /** Create a tribe: name, tribeType, members, properties; answered with the new tribe's info. */
    public static final int CMD_CREATE = 42;
    /** Invite members: tid, tribeType, members. */
    public static final int CMD_INVITE = 43;
    /** Quit a tribe: tid. */
    public static final int CMD_QUIT = 44;
    /** Ask to join: tid, checkMode, vinfo. */
    public static final int CMD_JOIN = 45;
    /** Expel a member: tid, uid. */
    public static final int CMD_EXPEL = 46;
    /** Change the info (UpdateTribeInfoPacker) or properties: tid, properties. */
    public static final int CMD_UPDATE = 47;
    /** Set a member's level: tid, uid, level. */
    public static final int CMD_SET_LEVEL = 48;
    /** Disband a tribe: tid. */
    public static final int CMD_CLOSE = 49;
    /** Answer an invitation (TribeInvitePacker). */
    public static final int CMD_ACCEPT = 50;
    /** Set a member's tribe nick: tid, uid, nick. */
    public static final int CMD_MODIFY_NICK = 51;
    /** Set the user's receive flags: tid, recvFlag or atFlag. */
    public static final int CMD_RECV_FLAG = 52;
    /** The tribe nicks of some members: tid, uids; answered as CMD_MEMBERS is. */
    public static final int CMD_MEMBER_NICKS = 53;
    /** Answer a request to join: tid, uid, state, info. */
    public static final int CMD_EXAM_JOIN = 54;

    private String reqData;

    public String getReqData() {
        return reqData;
    }

    public void setReqData(String reqData) {
        this.reqData = reqData;
    }

    @Override
    protected void writeFields(DataOutputStream out) throws IOException {
        writeString(out, reqData);
    }

    @Override
    protected void readFields(DataInputStream in) throws IOException {
        reqData = readString(in);
    }
}
