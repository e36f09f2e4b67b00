package com.alibaba.mobileim.channel.itf;

import com.alibaba.mobileim.channel.util.WxLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Binary body of one request, response or push of the IM channel (the classes in itf.mimsc). The
 * SDK packs requests and unpacks responses and pushes; the server does the reverse with the same
 * classes.
 *
 * <p>The cmdid is not in the body: it travels beside it (the cmdid argument of asyncCall, of
 * IIChannelCallback and of InetIO.doAction). Each class holds its cmdid as {@code CMD_ID}; a
 * response has the cmdid of the request it answers.
 *
 * <p>Layout: the fields of the class in the order its javadoc lists them, nothing before or after,
 * big-endian:
 * <ul>
 * <li>byte: 1 byte; boolean: 1 byte, 0 or 1; int: 4 bytes; long: 8 bytes</li>
 * <li>String: int length in bytes (-1 = null), then the UTF-8 bytes</li>
 * <li>byte[]: int length (-1 = null), then the bytes</li>
 * <li>list: int count (-1 = null), then each item in its own layout</li>
 * <li>map of strings: int count (-1 = null), then key and value as Strings, for each entry</li>
 * <li>nested struct: its own layout, in place</li>
 * </ul>
 * A retcode of 0 means success.
 *
 * <p>The cmdids (CMD_ID of the classes in itf.mimsc):
 * <ul>
 * <li>1: ImReqGetToken, answered by ImRspGetToken (SocketChannel.getAppToken)</li>
 * <li>2: ImReqGetsvrtime, answered by ImRspGetsvrtime (SocketChannel.getServerTime)</li>
 * <li>3: ImReqCommoncmd, answered by ImRspCommoncmd (CloudTcpChannelSocket.request)</li>
 * <li>4: ImReqAutoreply, answered by ImRspAutoreply (SocketChannel.reqAutoReply)</li>
 * <li>5: ImReqGetUnionContact, answered by ImRspGetUnionContact; 6: ImReqGetWwGroup, answered by
 * ImRspGetWwGroup (ContactManager); 7: CntRspDelblack (no request class: nothing unblocks a contact
 * yet)</li>
 * <li>8: ImReqGetrctlist, answered by ImRspGetrctlist (ConversationManager.getRecentConversations)</li>
 * <li>10: ImReqSendimmessage, answered by ImRspSendimmessage (Conversation's message sender)</li>
 * <li>20-24 (CntReqContact's CMD_ constants: add, answer an add, delete, move, remark): CntReqContact,
 * answered by CntRspContact; 25: CntReqAddgroup, answered by CntRspAddgroup; 26: ImReqGetProfile,
 * answered by ImRspGetProfile; 27: ImReqGetOnlineStatus, answered by ImRspGetOnlineStatus
 * (ContactManager)</li>
 * <li>9 (the tribe list) and 40-54 (the other tribe operations, ImReqTribe's CMD_ constants):
 * ImReqTribe, answered by ImRspTribe (TribeOperationMgr, TribeManager)</li>
 * <li>100: ImNtfImmessage, a pushed chat message</li>
 * <li>110 (InetPush.TRIBE_MSG_CMD_ID): a pushed tribe message, not an ItfPacker but the UTF-8 JSON
 * that itf.tribe.PushTribeMsgPacker reads; InetPush reads each of its messages with the packer of
 * its msgType</li>
 * <li>130: ImNtfOtherPlatformLogin, the account's login state on another platform (the PC client)</li>
 * <li>android.R.id.hint: ImNtfForcedisconnect, the server closes the connection</li>
 * </ul>
 */
public abstract class ItfPacker {

    private static final String TAG = "ItfPacker";

    private static final Charset UTF8 = Charset.forName("UTF-8");

    public byte[] packData() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            writeFields(out);
            out.flush();
        } catch (IOException e) {
            // a byte array stream does not fail
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    /**
     * Fills the fields from data. Returns 0 on success, -1 when data is null or too short.
     */
    public int unpackData(byte[] data) {
        if (data == null) {
            WxLog.e(TAG, getClass().getSimpleName() + " unpackData, data is null");
            return -1;
        }
        try {
            readFields(new DataInputStream(new ByteArrayInputStream(data)));
            return 0;
        } catch (IOException e) {
            WxLog.e(TAG, getClass().getSimpleName() + " unpackData", e);
            return -1;
        }
    }

    protected abstract void writeFields(DataOutputStream out) throws IOException;

    protected abstract void readFields(DataInputStream in) throws IOException;

    protected static void writeString(DataOutputStream out, String value) throws IOException {
        writeBytes(out, value == null ? null : value.getBytes(UTF8));
    }

    protected static String readString(DataInputStream in) throws IOException {
        byte[] bytes = readBytes(in);
        return bytes == null ? null : new String(bytes, UTF8);
    }

    protected static void writeBytes(DataOutputStream out, byte[] value) throws IOException {
        if (value == null) {
            out.writeInt(-1);
            return;
        }
        out.writeInt(value.length);
        out.write(value);
    }

    protected static byte[] readBytes(DataInputStream in) throws IOException {
        int length = in.readInt();
        if (length < 0) {
            return null;
        }
        byte[] value = new byte[length];
        in.readFully(value);
        return value;
    }

    protected static void writeList(DataOutputStream out, List<? extends ItfPacker> list) throws IOException {
        if (list == null) {
            out.writeInt(-1);
            return;
        }
        out.writeInt(list.size());
        for (ItfPacker item : list) {
            item.writeFields(out);
        }
    }

    /**
     * Reads a list of items of type, each made with type's public no-argument constructor.
     */
    protected static <T extends ItfPacker> ArrayList<T> readList(DataInputStream in, Class<T> type) throws IOException {
        int count = in.readInt();
        if (count < 0) {
            return null;
        }
        ArrayList<T> list = new ArrayList<T>();
        for (int i = 0; i < count; i++) {
            T item;
            try {
                item = type.getConstructor().newInstance();
            } catch (Exception e) {
                throw new IOException("cannot make " + type.getName(), e);
            }
            item.readFields(in);
            list.add(item);
        }
        return list;
    }

    protected static void writeStringMap(DataOutputStream out, Map<String, String> map) throws IOException {
        if (map == null) {
            out.writeInt(-1);
            return;
        }
        out.writeInt(map.size());
        for (Map.Entry<String, String> entry : map.entrySet()) {
            writeString(out, entry.getKey());
            writeString(out, entry.getValue());
        }
    }

    protected static Map<String, String> readStringMap(DataInputStream in) throws IOException {
        int count = in.readInt();
        if (count < 0) {
            return null;
        }
        Map<String, String> map = new HashMap<String, String>();
        for (int i = 0; i < count; i++) {
            String key = readString(in);
            map.put(key, readString(in));
        }
        return map;
    }
}
