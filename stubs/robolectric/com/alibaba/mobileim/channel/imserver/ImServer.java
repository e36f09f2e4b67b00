// In-memory IM server behind InetIO's native library (ShadowInetIO stands in for the library; there
// is no server here). It keeps accounts (account id, user id, nickname, password and token),
// contacts with their groups, black lists, tribes with members, and messages. It checks logins,
// answers each cmdid of ItfPacker's table from that state on a thread of its own (a request is
// unpacked with the request class of its cmdid, the answer packed with the response class; the
// unblock cmdid is refused until a request class names the contact to take off the list), and
// pushes a message (ImNtfImmessage) to its receiver: at once when the receiver is logged in, after
// its next login otherwise. Tests and a host fill it through the public calls; it makes up no
// contact, message or answer of its own.
package com.alibaba.mobileim.channel.imserver;

import com.alibaba.mobileim.channel.cloud.common.CloudConstants;
import com.alibaba.mobileim.channel.constant.WXConstant;
import com.alibaba.mobileim.channel.constant.WXType.WXPwdType;
import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.alibaba.mobileim.channel.itf.mimsc.ContactInfo;
import com.alibaba.mobileim.channel.itf.mimsc.ImNtfImmessage;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqAutoreply;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqCommoncmd;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqGetToken;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqGetsvrtime;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspAutoreply;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspCommoncmd;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspGetToken;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspGetUnionContact;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspGetWwGroup;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspGetrctlist;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspGetsvrtime;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspTribe;
import com.alibaba.mobileim.channel.itf.mimsc.MsgItem;
import com.alibaba.mobileim.channel.itf.mimsc.RctMsg;
import com.alibaba.mobileim.channel.itf.mimsc.UserGroup;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.wxlib.util.Base64Util;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImServer {

    private static final String TAG = "ImServer";

    /**
     * Refusal codes of a request (IIChannelCallback.ResponseFail): the account has no connection,
     * the cmdid is not one of the table, the body does not unpack.
     */
    public static final int ERROR_NOT_LOGGED_IN = WXConstant.SERVER_ACTION_CODE.CONNECTION_LOST.code;
    private static final int ERROR_UNKNOWN_CMD = WXConstant.TRIBE_MANAGE_TYPE.EUNSUPPORT;
    private static final int ERROR_BAD_REQUEST = WXConstant.TRIBE_MANAGE_TYPE.EARG;

    /**
     * retcode of an answer whose user is unknown.
     */
    private static final int RETCODE_NOT_FOUND = 1;

    /**
     * Seconds an app token lasts.
     */
    private static final int APP_TOKEN_EXPIRE = 24 * 3600;

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private static final ImServer sInstance = new ImServer();

    /**
     * The native side of one logged-in account's connection: how the server answers a login and
     * pushes.
     */
    public interface Connection {

        void loginSuccess(String userId, String nick, String token, long serverTimeSeconds);

        void loginFail(int code);

        void push(String userId, int cmdid, byte[] data, long uuid);
    }

    /**
     * The answer to one request.
     */
    public interface Answer {

        void success(byte[] rsp);

        void fail(int errcode);
    }

    private static class Account {
        final String id;
        final String userId;
        final String nick;
        final String password;
        final String token;
        final Map<Long, String> groups = new LinkedHashMap<Long, String>();
        final Map<String, Long> contacts = new LinkedHashMap<String, Long>();
        final Set<String> blackList = new LinkedHashSet<String>();
        /** Version of the contacts, groups and black list. */
        int version;
        boolean cloudOpened = true;
        /** Seconds since when cloud sync is open. */
        long cloudBtime = System.currentTimeMillis() / 1000;
        /** Null while logged out. */
        Connection connection;

        Account(String id, String userId, String nick, String password, String token) {
            this.id = id;
            this.userId = userId;
            this.nick = nick;
            this.password = password;
            this.token = token;
        }
    }

    private static class Tribe {
        final long tid;
        final String name;
        final String master;
        final Set<String> members = new LinkedHashSet<String>();

        Tribe(long tid, String name, String master) {
            this.tid = tid;
            this.name = name;
            this.master = master;
        }
    }

    private static class Message {
        final long uuid;
        final String from;
        /** The receiver; null for a tribe message. */
        final String to;
        final long tid;
        final long timeMillis;
        final String content;
        boolean delivered;
        boolean read;

        Message(long uuid, String from, String to, long tid, String content) {
            this.uuid = uuid;
            this.from = from;
            this.to = to;
            this.tid = tid;
            this.content = content;
            timeMillis = System.currentTimeMillis();
        }
    }

    private final ExecutorService mThread = Executors.newSingleThreadExecutor();

    private final Map<String, Account> mAccounts = new HashMap<String, Account>();
    private final Map<Long, Tribe> mTribes = new LinkedHashMap<Long, Tribe>();
    private final List<Message> mMessages = new ArrayList<Message>();
    private long mLastUuid;
    private int mTribeVersion;

    public static ImServer getInstance() {
        return sInstance;
    }

    // ---- what tests and a host call ----

    /**
     * An account logs in with password (password, auth and openimid logins) or token (the token
     * logins); a successful login gives back token.
     */
    public synchronized void addAccount(String account, String userId, String nick, String password, String token) {
        mAccounts.put(key(account), new Account(account, userId, nick, password, token));
    }

    public synchronized void addContactGroup(String account, long groupId, String name) {
        Account a = account(account);
        a.groups.put(groupId, name);
        a.version++;
    }

    /**
     * contact must be an account of this server; groupId 0 for none.
     */
    public synchronized void addContact(String account, String contact, long groupId) {
        Account a = account(account);
        a.contacts.put(account(contact).id, groupId);
        a.version++;
    }

    /**
     * The account receives no message from contact while it is on the black list.
     */
    public synchronized void addToBlackList(String account, String contact) {
        Account a = account(account);
        a.blackList.add(account(contact).id);
        a.version++;
    }

    public synchronized void addTribe(long tid, String name, String master, String... members) {
        Tribe tribe = new Tribe(tid, name, account(master).id);
        tribe.members.add(tribe.master);
        for (String member : members) {
            tribe.members.add(account(member).id);
        }
        mTribes.put(tid, tribe);
        mTribeVersion++;
    }

    /**
     * Sends a text message as from to to. Returns its message id, or 0 when to has from on its
     * black list (the message is dropped).
     */
    public long sendMessage(String from, String to, String content) {
        final Message msg;
        synchronized (this) {
            Account receiver = account(to);
            String sender = account(from).id;
            if (receiver.blackList.contains(sender)) {
                WxLog.i(TAG, "message from " + sender + " to " + receiver.id + " dropped: black list");
                return 0;
            }
            msg = new Message(++mLastUuid, sender, receiver.id, 0, content);
            mMessages.add(msg);
        }
        mThread.execute(new Runnable() {
            @Override
            public void run() {
                deliver(msg);
            }
        });
        return msg.uuid;
    }

    /**
     * Sends a text message as from to the tribe tid, whose member from must be. Tribe messages are
     * not pushed (the table has no cmdid for them); they are kept for the cloud commands.
     */
    public synchronized long sendTribeMessage(String from, long tid, String content) {
        Tribe tribe = mTribes.get(tid);
        String sender = account(from).id;
        if (tribe == null || !tribe.members.contains(sender)) {
            throw new IllegalArgumentException(sender + " is not a member of tribe " + tid);
        }
        Message msg = new Message(++mLastUuid, sender, null, tid, content);
        mMessages.add(msg);
        return msg.uuid;
    }

    /**
     * Forgets all accounts, tribes and messages; connections are dropped without a word. Message
     * ids go on counting.
     */
    public synchronized void clear() {
        mAccounts.clear();
        mTribes.clear();
        mMessages.clear();
        mTribeVersion = 0;
    }

    // ---- what the native library calls ----

    void login(final String account, final int pwdType, final String secret, final Connection connection) {
        mThread.execute(new Runnable() {
            @Override
            public void run() {
                int code = WXConstant.LOGONTYPE.LOGON_OK;
                Account a;
                List<Message> pending = new ArrayList<Message>();
                synchronized (ImServer.this) {
                    a = mAccounts.get(key(account));
                    boolean tokenLogin = isTokenLogin(pwdType);
                    if (a == null) {
                        code = WXConstant.LOGONTYPE.LOGON_FAIL_INVALIDUSER;
                    } else if (secret == null || !secret.equals(tokenLogin ? a.token : a.password)) {
                        code = tokenLogin ? WXConstant.LOGONTYPE.LOGIN_FAIL_TOKEN_INVALID
                                : WXConstant.LOGONTYPE.LOGON_FAIL_INVALIDPWD;
                    } else {
                        a.connection = connection;
                        for (Message msg : mMessages) {
                            if (a.id.equals(msg.to) && !msg.delivered) {
                                msg.delivered = true;
                                pending.add(msg);
                            }
                        }
                    }
                }
                WxLog.i(TAG, "login " + account + " pwdType:" + pwdType + " code:" + code);
                if (code != WXConstant.LOGONTYPE.LOGON_OK) {
                    connection.loginFail(code);
                    return;
                }
                connection.loginSuccess(a.userId, a.nick, a.token, System.currentTimeMillis() / 1000);
                for (Message msg : pending) {
                    connection.push(a.userId, ImNtfImmessage.CMD_ID, packPush(msg), msg.uuid);
                }
            }
        });
    }

    synchronized void logout(String account) {
        Account a = mAccounts.get(key(account));
        if (a != null) {
            a.connection = null;
        }
    }

    synchronized boolean isLoggedIn(String account) {
        Account a = mAccounts.get(key(account));
        return a != null && a.connection != null;
    }

    /**
     * Answers the request of account with cmdid, or refuses it (ERROR_ codes).
     */
    void call(final String account, final int cmdid, final byte[] req, final Answer answer) {
        mThread.execute(new Runnable() {
            @Override
            public void run() {
                ItfPacker rsp = null;
                int error;
                synchronized (ImServer.this) {
                    Account a = mAccounts.get(key(account));
                    if (a == null || a.connection == null) {
                        error = ERROR_NOT_LOGGED_IN;
                    } else {
                        try {
                            rsp = answer(a, cmdid, req);
                            error = rsp == null ? ERROR_UNKNOWN_CMD : 0;
                        } catch (IllegalArgumentException e) {
                            error = ERROR_BAD_REQUEST;
                        }
                    }
                }
                WxLog.i(TAG, "call " + account + " cmdid:" + cmdid + " error:" + error);
                if (rsp != null) {
                    answer.success(rsp.packData());
                } else {
                    answer.fail(error);
                }
            }
        });
    }

    // ---- the server's work, under the lock ----

    private ItfPacker answer(Account a, int cmdid, byte[] req) {
        switch (cmdid) {
            case ImReqGetToken.CMD_ID: {
                ImReqGetToken getToken = unpack(new ImReqGetToken(), req);
                ImRspGetToken rsp = new ImRspGetToken();
                rsp.setType(getToken.getType());
                rsp.setToken(UUID.randomUUID().toString());
                rsp.setExpire(APP_TOKEN_EXPIRE);
                rsp.setClientusedata(getToken.getClientusedata());
                return rsp;
            }
            case ImReqGetsvrtime.CMD_ID: {
                unpack(new ImReqGetsvrtime(), req);
                ImRspGetsvrtime rsp = new ImRspGetsvrtime();
                rsp.setServerTime(System.currentTimeMillis());
                return rsp;
            }
            case ImReqCommoncmd.CMD_ID: {
                ImReqCommoncmd cmd = unpack(new ImReqCommoncmd(), req);
                ImRspCommoncmd rsp = new ImRspCommoncmd();
                rsp.setRsp(cloud(a, cmd.getCmd(), cmd.getParam()));
                return rsp;
            }
            case ImReqAutoreply.CMD_ID: {
                ImReqAutoreply autoreply = unpack(new ImReqAutoreply(), req);
                ImRspAutoreply rsp = new ImRspAutoreply();
                if (mAccounts.get(key(autoreply.getToId())) == null) {
                    rsp.setRetcode(RETCODE_NOT_FOUND);
                }
                return rsp;
            }
            case ImRspGetUnionContact.CMD_ID: {
                ArrayList<ContactInfo> contacts = new ArrayList<ContactInfo>();
                for (Map.Entry<String, Long> entry : a.contacts.entrySet()) {
                    ContactInfo contact = new ContactInfo();
                    contact.setContactId(entry.getKey());
                    contact.setNickName(mAccounts.get(key(entry.getKey())).nick);
                    contact.setGroupId(entry.getValue());
                    contacts.add(contact);
                }
                ImRspGetUnionContact rsp = new ImRspGetUnionContact();
                rsp.setTimestamp(a.version);
                rsp.setContactList(contacts);
                return rsp;
            }
            case ImRspGetWwGroup.CMD_ID: {
                ArrayList<UserGroup> groups = new ArrayList<UserGroup>();
                for (Map.Entry<Long, String> entry : a.groups.entrySet()) {
                    UserGroup group = new UserGroup();
                    group.setGroupId(entry.getKey());
                    group.setGroupName(entry.getValue());
                    groups.add(group);
                }
                ImRspGetWwGroup rsp = new ImRspGetWwGroup();
                rsp.setTimestamp(a.version);
                rsp.setGroupList(groups);
                return rsp;
            }
            case ImRspGetrctlist.CMD_ID:
                return recentList(a);
            case ImRspTribe.CMD_ID: {
                ImRspTribe rsp = new ImRspTribe();
                rsp.setRspData(tribeList(a));
                return rsp;
            }
            default:
                return null;
        }
    }

    private static <T extends ItfPacker> T unpack(T packer, byte[] req) {
        if (packer.unpackData(req) != 0) {
            throw new IllegalArgumentException("bad " + packer.getClass().getSimpleName());
        }
        return packer;
    }

    private void deliver(Message msg) {
        Connection connection;
        String userId;
        synchronized (this) {
            Account receiver = mAccounts.get(key(msg.to));
            if (receiver == null || receiver.connection == null || msg.delivered) {
                return;
            }
            msg.delivered = true;
            connection = receiver.connection;
            userId = receiver.userId;
        }
        connection.push(userId, ImNtfImmessage.CMD_ID, packPush(msg), msg.uuid);
    }

    private synchronized byte[] packPush(Message msg) {
        MsgItem item = new MsgItem();
        item.setSubType(WXConstant.SUB_MSG_TYPE.IM_TEXT);
        item.setReceiverFlag(WXConstant.MSG_RECEIVER_FLAG.RECEIVER_ALL);
        item.setData(msg.content.getBytes(UTF8));
        ArrayList<MsgItem> items = new ArrayList<MsgItem>();
        items.add(item);
        ImNtfImmessage ntf = new ImNtfImmessage();
        ntf.setSendId(msg.from);
        ntf.setSendNick(mAccounts.get(key(msg.from)).nick);
        ntf.setMsgToId(msg.to);
        ntf.setSendTimeMillis(msg.timeMillis);
        ntf.setMsgItemList(items);
        return ntf.packData();
    }

    /**
     * One entry per contact the account has chat messages with, the latest conversation first.
     */
    private ImRspGetrctlist recentList(Account a) {
        Map<String, RctMsg> recent = new LinkedHashMap<String, RctMsg>();
        for (int i = mMessages.size() - 1; i >= 0; i--) {
            Message msg = mMessages.get(i);
            String peer = peer(a, msg);
            if (peer == null) {
                continue;
            }
            RctMsg rct = recent.get(peer);
            if (rct == null) {
                rct = new RctMsg();
                rct.setUserId(Base64Util.fetchEcodeLongUserId(peer));
                rct.setMsgtime(msg.timeMillis / 1000);
                rct.setMsg(cloudMessage(a, msg, peer).toString());
                rct.setExtra(new HashMap<String, String>());
                recent.put(peer, rct);
            }
            if (!msg.from.equals(a.id)) {
                if (!msg.read) {
                    rct.setMsgcount(rct.getMsgcount() + 1);
                } else if (rct.getTime() == 0) {
                    rct.setTime(msg.timeMillis / 1000);
                }
            }
        }
        ImRspGetrctlist rsp = new ImRspGetrctlist();
        rsp.setVersion(mLastUuid);
        rsp.setRctlist(new ArrayList<RctMsg>(recent.values()));
        return rsp;
    }

    /**
     * The tribes of the account, as TribeListPacker reads them.
     */
    private String tribeList(Account a) {
        try {
            JSONArray tribes = new JSONArray();
            for (Tribe tribe : mTribes.values()) {
                if (!tribe.members.contains(a.id)) {
                    continue;
                }
                JSONObject item = new JSONObject();
                item.put("tid", tribe.tid);
                item.put("name", tribe.name);
                item.put("icon", "");
                item.put("sign", "");
                item.put("recvFlag", 0);
                item.put("tribeType", 0);
                item.put("role", tribe.master.equals(a.id) ? "host" : "normal");
                tribes.put(item);
            }
            return new JSONObject().put("lastModified", mTribeVersion).put("tribes", tribes).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- the common (cloud) commands: JSON in, {"code": ..., "result": ...} out ----

    private String cloud(Account a, int cmd, String param) {
        int code = 0;
        JSONObject result = new JSONObject();
        try {
            JSONObject req = new JSONObject(param);
            switch (cmd) {
                case 8193: { // open or close cloud sync, answered with the stat
                    boolean open = req.getInt("stat") == 1;
                    if (open && !a.cloudOpened) {
                        a.cloudBtime = System.currentTimeMillis() / 1000;
                    }
                    a.cloudOpened = open;
                }
                // fall through
                case 8194: // cloud sync stat
                    result.put("stat", a.cloudOpened ? "1" : "0");
                    result.put("btime", a.cloudBtime);
                    break;
                case 4098: // a page of the chat with "uid"
                case 4099:
                case 4108: { // a page of tribe "tribeid"
                    if (!a.cloudOpened) {
                        code = CloudConstants.AUTH_ERR_DATA_NOSAVE;
                        break;
                    }
                    List<Message> conversation;
                    if (cmd == 4108) {
                        Tribe tribe = mTribes.get(req.getLong("tribeid"));
                        if (tribe == null || !tribe.members.contains(a.id)) {
                            code = CloudConstants.GET_TRIBE_MSG_ERROR;
                            break;
                        }
                        conversation = tribeMessages(tribe.tid);
                    } else {
                        conversation = chat(a, decode(req.getString("uid")));
                    }
                    page(a, conversation, req, result);
                    break;
                }
                case 4106: // the latest messages with each uid of "uids"
                case 4107: {
                    JSONArray items = new JSONArray();
                    JSONObject uids = req.getJSONObject("uids");
                    Iterator<String> it = uids.keys();
                    while (it.hasNext()) {
                        String uid = it.next();
                        JSONObject item = new JSONObject();
                        item.put("uid", uid);
                        item.put("next_key", "");
                        page(a, chat(a, decode(uid)), new JSONObject().put("count", req.optInt("count")), item);
                        items.put(item);
                    }
                    result.put("items", items);
                    break;
                }
                case 4114: { // the latest message with each contact of "cids"
                    JSONArray cnts = new JSONArray();
                    JSONArray cids = req.getJSONArray("cids");
                    for (int i = 0; i < cids.length(); i++) {
                        String contact = cids.getString(i);
                        List<Message> chat = chat(a, contact);
                        if (!chat.isEmpty()) {
                            Message latest = chat.get(chat.size() - 1);
                            cnts.put(new JSONObject().put("contact", contact)
                                    .put("msgitem", cloudMessage(a, latest, peer(a, latest))));
                        }
                    }
                    result.put("cnts", cnts);
                    break;
                }
                case 16385: // the messages of "msgs" are read
                case 16386: {
                    JSONArray read = new JSONArray();
                    JSONArray msgs = req.getJSONArray("msgs");
                    for (int i = 0; i < msgs.length(); i++) {
                        Object entry = msgs.get(i);
                        long uuid = Long.parseLong(entry instanceof JSONArray ? ((JSONArray) entry).getString(0)
                                : ((JSONObject) entry).getString("uuid"));
                        for (Message msg : mMessages) {
                            if (msg.uuid == uuid && a.id.equals(msg.to)) {
                                msg.read = true;
                                read.put(String.valueOf(uuid));
                            }
                        }
                    }
                    result.put("msgs", read);
                    break;
                }
                default:
                    code = CloudConstants.CMD_PARAM_INVALID_ERROR;
            }
        } catch (JSONException e) {
            code = CloudConstants.JSON_PARSE_ERROR;
        } catch (NumberFormatException e) {
            code = CloudConstants.PARAM_TYPE_ERROR;
        }
        try {
            JSONObject rsp = new JSONObject().put("code", code);
            if (code == 0) {
                rsp.put("result", result);
            }
            return rsp.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The chat messages between the account and contact, oldest first.
     */
    private List<Message> chat(Account a, String contact) {
        String other = key(contact);
        List<Message> chat = new ArrayList<Message>();
        for (Message msg : mMessages) {
            String peer = peer(a, msg);
            if (peer != null && key(peer).equals(other)) {
                chat.add(msg);
            }
        }
        return chat;
    }

    private List<Message> tribeMessages(long tid) {
        List<Message> messages = new ArrayList<Message>();
        for (Message msg : mMessages) {
            if (msg.tid == tid) {
                messages.add(msg);
            }
        }
        return messages;
    }

    /**
     * The other side of a chat message of the account, null for a message it is not in or a tribe
     * message.
     */
    private static String peer(Account a, Message msg) {
        if (msg.tid != 0) {
            return null;
        }
        if (a.id.equals(msg.from)) {
            return msg.to;
        }
        return a.id.equals(msg.to) ? msg.from : null;
    }

    /**
     * Puts into result the latest "count" messages (all for none) of messages between "etime" and
     * "btime" (seconds, when given) and before the message "next_key" (when given), oldest first,
     * and "next_key" when older ones are left.
     */
    private void page(Account a, List<Message> messages, JSONObject req, JSONObject result) throws JSONException {
        long upper = req.optLong("btime");
        long lower = req.optLong("etime");
        long before = req.has("next_key") ? Long.parseLong(req.getString("next_key")) : Long.MAX_VALUE;
        List<Message> window = new ArrayList<Message>();
        for (Message msg : messages) {
            long time = msg.timeMillis / 1000;
            if ((upper == 0 || time <= upper) && time >= lower && msg.uuid < before) {
                window.add(msg);
            }
        }
        int count = req.optInt("count");
        int from = count > 0 ? Math.max(0, window.size() - count) : 0;
        JSONArray msgs = new JSONArray();
        for (Message msg : window.subList(from, window.size())) {
            msgs.put(cloudMessage(a, msg, msg.tid != 0 ? msg.from : peer(a, msg)));
        }
        result.put("msgs", msgs);
        if (from > 0) {
            result.put("next_key", String.valueOf(window.get(from).uuid));
        }
    }

    /**
     * A message as the cloud commands give it (CloudChatSyncUtil reads it): "uid" is the other side
     * of the chat, or the sender in a tribe.
     */
    private static JSONObject cloudMessage(Account a, Message msg, String uid) {
        try {
            JSONObject item = new JSONObject();
            item.put("uuid", msg.uuid);
            item.put("time", msg.timeMillis / 1000);
            item.put("uid", Base64Util.fetchEcodeLongUserId(uid));
            item.put("from", Base64Util.fetchEcodeLongUserId(msg.from));
            item.put("direction", a.id.equals(msg.from) ? 0 : 1);
            item.put("readflag", msg.read || a.id.equals(msg.from) ? 1 : 0);
            item.put("msg", new JSONArray().put(new JSONArray().put("T").put(msg.content)));
            return item;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private Account account(String account) {
        Account a = mAccounts.get(key(account));
        if (a == null) {
            throw new IllegalArgumentException("no account " + account);
        }
        return a;
    }

    /**
     * An account is known by both its "cnhhupan" and its "cntaobao" form.
     */
    private static String key(String account) {
        return AccountUtils.tbIdToHupanId(account);
    }

    private static String decode(String encodedId) {
        return Base64Util.fetchDecodeLongUserId(encodedId);
    }

    private static boolean isTokenLogin(int pwdType) {
        return pwdType == WXPwdType.token.getValue() || pwdType == WXPwdType.trust_token.getValue()
                || pwdType == WXPwdType.QianNiuBToken.getValue() || pwdType == WXPwdType.ssoToken.getValue()
                || pwdType == WXPwdType.openimToken.getValue();
    }
}
