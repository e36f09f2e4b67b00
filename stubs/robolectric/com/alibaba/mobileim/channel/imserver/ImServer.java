// In-memory IM server behind InetIO's native library (ShadowInetIO stands in for the library; there
// is no server here). It keeps accounts (account id, user id, nickname, password and token),
// contacts with their groups, black lists, tribes with members, and messages. It checks logins,
// answers each cmdid of ItfPacker's table from that state on a thread of its own (a request is
// unpacked with the request class of its cmdid, the answer packed with the response class), and
// pushes a message (ImNtfImmessage) to its receiver: at once when the receiver is logged in, after
// its next login otherwise (an add-friend request goes to the contact as a message of its own sub
// type the same way; a tribe message goes to each member but the sender as a tribe push,
// InetPush.TRIBE_MSG_CMD_ID); a test can close a login with a forced disconnect (ImNtfForcedisconnect).
// An account can be logged in on a PC client (there is none here: a public call plays it); its
// phone session hears that state (ImNtfOtherPlatformLogin) at once and after its next login. It
// keeps each account's setting whether the phone notifies while the PC is online and the child
// accounts that serve an account's contacts, which SettingsServer serves over HTTP.
// Tests and a host fill it through the public calls; it makes up no contact, message or answer of
// its own.
package com.alibaba.mobileim.channel.imserver;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.cloud.common.CloudConstants;
import com.alibaba.mobileim.channel.constant.WXConstant;
import com.alibaba.mobileim.channel.constant.WXType.WXPwdType;
import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.alibaba.mobileim.channel.itf.mimsc.CntReqAddgroup;
import com.alibaba.mobileim.channel.itf.mimsc.CntReqContact;
import com.alibaba.mobileim.channel.itf.mimsc.CntRspAddgroup;
import com.alibaba.mobileim.channel.itf.mimsc.CntRspContact;
import com.alibaba.mobileim.channel.itf.mimsc.ContactInfo;
import com.alibaba.mobileim.channel.itf.mimsc.ImNtfForcedisconnect;
import com.alibaba.mobileim.lib.model.message.YWSystemMessage;
import com.alibaba.mobileim.channel.itf.mimsc.ImNtfImmessage;
import com.alibaba.mobileim.channel.itf.mimsc.ImNtfOtherPlatformLogin;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqAutoreply;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqCommoncmd;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqGetOnlineStatus;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqGetProfile;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqGetToken;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqGetUnionContact;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqGetWwGroup;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqGetrctlist;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqGetsvrtime;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqSendimmessage;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspAutoreply;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspCommoncmd;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspGetOnlineStatus;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspGetProfile;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspGetToken;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspGetUnionContact;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspGetWwGroup;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspGetrctlist;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspGetsvrtime;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspSendimmessage;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqTribe;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspTribe;
import com.alibaba.mobileim.channel.itf.mimsc.MsgItem;
import com.alibaba.mobileim.channel.itf.mimsc.OnlineStatus;
import com.alibaba.mobileim.channel.itf.mimsc.RctMsg;
import com.alibaba.mobileim.channel.itf.mimsc.UserGroup;
import com.alibaba.mobileim.channel.service.InetPush;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.wxlib.util.Base64Util;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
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
        /** Remarks the account gave its contacts. */
        final Map<String, String> remarks = new HashMap<String, String>();
        /** Version of the contacts, groups and black list. */
        int version;
        /** The password of the account's cloud history, null for none; verified once given. */
        String cloudPassword;
        boolean cloudVerified;
        boolean cloudOpened = true;
        /** Seconds since when cloud sync is open. */
        long cloudBtime = System.currentTimeMillis() / 1000;
        /** Null while logged out. */
        Connection connection;
        /** Logged in on a PC client. */
        boolean pcOnline;
        /** Whether messages notify on the phone while the PC client is online. */
        boolean notifyWhenPcOnline = true;
        /** The child accounts that serve the account's contacts. */
        final List<String> children = new ArrayList<String>();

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
        String name;
        final String master;
        final Set<String> members = new LinkedHashSet<String>();
        /** YWTribeType's value; a group of "sub_type" 1 or 4 in properties is enterprise or work. */
        int type;
        String bulletin = "";
        String icon = "";
        int checkMode;
        final Map<String, String> properties = new LinkedHashMap<String, String>();
        /** Members that are managers; the others but the master are normal. */
        final Set<String> managers = new LinkedHashSet<String>();
        /** Tribe nicks by member. */
        final Map<String, String> nicks = new HashMap<String, String>();
        /** Receive flags by member (0 blocked, 1 without alert, 2 all); 2 when not set. */
        final Map<String, Integer> recvFlags = new HashMap<String, Integer>();
        /** Counts the changes of the tribe's info. */
        int version;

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
        /** WXConstant.SUB_MSG_TYPE of the content; text unless a client sent another kind. */
        int subType = WXConstant.SUB_MSG_TYPE.IM_TEXT;
        /** Seconds and bytes of a voice clip. */
        int playTime;
        int fileSize;
        boolean delivered;
        /** The tribe members a tribe message is still held for. */
        final Set<String> pending = new HashSet<String>();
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

    /** Whether account's contact list holds contact. */
    public synchronized boolean hasContact(String account, String contact) {
        return account(account).contacts.containsKey(account(contact).id);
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
        return sendMessage(from, to, content, WXConstant.SUB_MSG_TYPE.IM_TEXT);
    }

    /**
     * Sends a message of subType (WXConstant.SUB_MSG_TYPE, content as the client packs it) as from
     * to to, as sendMessage(from, to, content) does.
     */
    public long sendMessage(String from, String to, String content, int subType) {
        final Message msg;
        synchronized (this) {
            Account receiver = account(to);
            String sender = account(from).id;
            if (receiver.blackList.contains(sender)) {
                WxLog.i(TAG, "message from " + sender + " to " + receiver.id + " dropped: black list");
                return 0;
            }
            msg = new Message(++mLastUuid, sender, receiver.id, 0, content);
            msg.subType = subType;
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
     * Keeps account's cloud history behind password (null for none): its older pages (asked with a
     * next key) are refused until the account's client gives it (cloud command 8195).
     */
    public synchronized void setCloudPassword(String account, String password) {
        Account a = account(account);
        a.cloudPassword = password;
        a.cloudVerified = false;
    }

    /**
     * The contacts in account's list.
     */
    public synchronized Set<String> contactsOf(String account) {
        return new HashSet<String>(account(account).contacts.keySet());
    }

    /** The members of the tribe named name, null when there is none. */
    public synchronized Set<String> tribeMembers(String name) {
        for (Tribe t : mTribes.values()) {
            if (t.name.equals(name)) {
                return new HashSet<String>(t.members);
            }
        }
        return null;
    }

    /** The group account keeps contact in (0 for none), null when contact is not in its list. */
    public synchronized Long groupOf(String account, String contact) {
        return account(account).contacts.get(account(contact).id);
    }

    /** The id of account's contact group named name, null when it has none. */
    public synchronized Long groupNamed(String account, String name) {
        for (Map.Entry<Long, String> g : account(account).groups.entrySet()) {
            if (g.getValue().equals(name)) {
                return g.getKey();
            }
        }
        return null;
    }

    /**
     * Closes account's connection with an ImNtfForcedisconnect of type and remark (another device
     * logged in, say). Nothing happens when the account is not logged in.
     */
    public void forceDisconnect(final String account, final byte type, final String remark) {
        mThread.execute(new Runnable() {
            @Override
            public void run() {
                Connection connection;
                String userId;
                synchronized (ImServer.this) {
                    Account a = account(account);
                    connection = a.connection;
                    userId = a.userId;
                    a.connection = null;
                }
                if (connection != null) {
                    ImNtfForcedisconnect ntf = new ImNtfForcedisconnect();
                    ntf.setType(type);
                    ntf.setRemark(remark);
                    connection.push(userId, ImNtfForcedisconnect.CMD_ID, ntf.packData(), 0);
                }
            }
        });
    }

    /**
     * The account logs in (online) or out on a PC client; its phone session hears it now, or
     * after its next login while the PC stays logged in.
     */
    public void setPcOnline(String account, final boolean online) {
        final Account a;
        synchronized (this) {
            a = account(account);
            a.pcOnline = online;
        }
        mThread.execute(new Runnable() {
            @Override
            public void run() {
                pushPcLogin(a, online);
            }
        });
    }

    /** account's setting whether messages notify on its phone while its PC client is online. */
    public synchronized boolean isNotifyWhenPcOnline(String account) {
        return account(account).notifyWhenPcOnline;
    }

    public synchronized void setNotifyWhenPcOnline(String account, boolean notify) {
        account(account).notifyWhenPcOnline = notify;
    }

    /** The accounts children serve account's contacts (in place of those it had). */
    public synchronized void setChildAccounts(String account, String... children) {
        Account a = account(account);
        a.children.clear();
        for (String child : children) {
            a.children.add(account(child).id);
        }
    }

    /**
     * The account that serves a contact of account: its first child account that is logged in,
     * else its first one; account itself when it has none.
     */
    public synchronized String childAccountFor(String account) {
        Account a = account(account);
        for (String child : a.children) {
            if (mAccounts.get(key(child)).connection != null) {
                return child;
            }
        }
        return a.children.isEmpty() ? a.id : a.children.get(0);
    }

    /**
     * Sends a text message as from to the tribe tid, whose member from must be; it is pushed to the
     * other members.
     */
    public synchronized long sendTribeMessage(String from, long tid, String content) {
        return sendTribeMessage(from, tid, content, WXConstant.SUB_MSG_TYPE.IM_TEXT);
    }

    /**
     * Like sendTribeMessage, with the tribe push's msgType: an image (InetPush.TRIBE_MSG_IMAGE)
     * has the uploaded file's JSON as its content.
     */
    public synchronized long sendTribeMessage(String from, long tid, String content, int subType) {
        Tribe tribe = mTribes.get(tid);
        String sender = account(from).id;
        if (tribe == null || !tribe.members.contains(sender)) {
            throw new IllegalArgumentException(sender + " is not a member of tribe " + tid);
        }
        Message msg = new Message(++mLastUuid, sender, null, tid, content);
        msg.subType = subType;
        mMessages.add(msg);
        deliverTribe(tribe, msg);
        return msg.uuid;
    }

    /**
     * The texts the account has sent that the server holds, as "receiver: text" (the receiver's
     * id, or "tribe <tid>"), in order.
     */
    public synchronized List<String> sentBy(String account) {
        String sender = account(account).id;
        List<String> out = new ArrayList<String>();
        for (Message m : mMessages) {
            if (m.from.equals(sender)) {
                out.add((m.to != null ? m.to : "tribe " + m.tid) + ": " + m.content);
            }
        }
        return out;
    }

    /** The WXConstant.SUB_MSG_TYPE of each message the account has sent, in sentBy's order. */
    public synchronized List<Integer> subTypesSentBy(String account) {
        String sender = account(account).id;
        List<Integer> out = new ArrayList<Integer>();
        for (Message m : mMessages) {
            if (m.from.equals(sender)) {
                out.add(m.subType);
            }
        }
        return out;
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
                List<Message> pendingTribe = new ArrayList<Message>();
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
                            } else if (msg.pending.remove(a.id)) {
                                pendingTribe.add(msg);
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
                for (Message msg : pendingTribe) {
                    connection.push(a.userId, InetPush.TRIBE_MSG_CMD_ID, packTribePush(msg, true), msg.uuid);
                }
                if (a.pcOnline) {
                    pushPcLogin(a, true);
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
                unpack(new ImReqGetUnionContact(), req);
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
                unpack(new ImReqGetWwGroup(), req);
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
            case CntReqContact.CMD_ADD:
            case CntReqContact.CMD_ACK_ADD:
            case CntReqContact.CMD_DELETE:
            case CntReqContact.CMD_MOVE:
            case CntReqContact.CMD_REMARK:
                return contact(a, cmdid, unpack(new CntReqContact(), req));
            case CntReqAddgroup.CMD_ID: {
                CntReqAddgroup addgroup = unpack(new CntReqAddgroup(), req);
                long groupId = 1;
                for (long id : a.groups.keySet()) {
                    groupId = Math.max(groupId, id + 1);
                }
                a.groups.put(groupId, addgroup.getGroupName());
                a.version++;
                CntRspAddgroup rsp = new CntRspAddgroup();
                rsp.getGroup().setGroupId(groupId);
                rsp.getGroup().setGroupName(addgroup.getGroupName());
                rsp.getGroup().setParentId(addgroup.getParentId());
                return rsp;
            }
            case ImReqGetProfile.CMD_ID: {
                ArrayList<ContactInfo> profiles = new ArrayList<ContactInfo>();
                for (String uid : unpack(new ImReqGetProfile(), req).getUids()) {
                    Account user = mAccounts.get(key(uid));
                    if (user != null) {
                        ContactInfo profile = new ContactInfo();
                        profile.setContactId(uid);
                        profile.setNickName(user.nick);
                        profiles.add(profile);
                    }
                }
                ImRspGetProfile rsp = new ImRspGetProfile();
                rsp.setProfiles(profiles);
                return rsp;
            }
            case ImReqGetOnlineStatus.CMD_ID: {
                ArrayList<OnlineStatus> statusList = new ArrayList<OnlineStatus>();
                for (String uid : unpack(new ImReqGetOnlineStatus(), req).getUids()) {
                    Account user = mAccounts.get(key(uid));
                    if (user != null) {
                        OnlineStatus status = new OnlineStatus();
                        status.setContactId(uid);
                        status.setOnlineStatus(user.connection != null ? OnlineStatus.ONLINE : OnlineStatus.OFFLINE);
                        statusList.add(status);
                    }
                }
                ImRspGetOnlineStatus rsp = new ImRspGetOnlineStatus();
                rsp.setStatusList(statusList);
                return rsp;
            }
            case ImRspGetrctlist.CMD_ID:
                return recentList(a, unpack(new ImReqGetrctlist(), req).getCount());
            case ImReqSendimmessage.CMD_ID:
                return send(a, unpack(new ImReqSendimmessage(), req));
            case ImRspTribe.CMD_ID: {
                ImRspTribe rsp = new ImRspTribe();
                rsp.setRspData(tribeList(a));
                return rsp;
            }
            case ImReqTribe.CMD_INFO:
            case ImReqTribe.CMD_MEMBERS:
            case ImReqTribe.CMD_CREATE:
            case ImReqTribe.CMD_INVITE:
            case ImReqTribe.CMD_QUIT:
            case ImReqTribe.CMD_JOIN:
            case ImReqTribe.CMD_EXPEL:
            case ImReqTribe.CMD_UPDATE:
            case ImReqTribe.CMD_SET_LEVEL:
            case ImReqTribe.CMD_CLOSE:
            case ImReqTribe.CMD_MODIFY_NICK:
            case ImReqTribe.CMD_RECV_FLAG:
            case ImReqTribe.CMD_MEMBER_NICKS:
                return tribe(a, cmdid, unpack(new ImReqTribe(), req).getReqData());
            default:
                return null;
        }
    }

    /**
     * An operation of the account on one of its contacts (CntReqContact's CMD_ constants). Adding
     * and accepting an add put the contact in the account's list (in groupId, 0 for none), deleting
     * takes it out; moving and a remark need the contact in the list. Refused when the contact is
     * no account of the server.
     */
    private CntRspContact contact(Account a, int cmdid, CntReqContact req) {
        CntRspContact rsp = new CntRspContact();
        Account contact = mAccounts.get(key(req.getContactId()));
        if (contact == null || (cmdid == CntReqContact.CMD_MOVE || cmdid == CntReqContact.CMD_REMARK)
                && !a.contacts.containsKey(contact.id)) {
            rsp.setRetcode(CntRspContact.RETCODE_NOT_FOUND);
            return rsp;
        }
        switch (cmdid) {
            case CntReqContact.CMD_ADD:
                if (!contact.contacts.containsKey(a.id)) { // the other side is asked to add back
                    // the verification text, else the asker's id (an empty item is not kept)
                    final Message request = new Message(++mLastUuid, a.id, contact.id, 0,
                            TextUtils.isEmpty(req.getText()) ? a.id : req.getText());
                    request.subType = YWSystemMessage.SUB_TYPE_ADD_REQUEST;
                    mMessages.add(request);
                    mThread.execute(new Runnable() {
                        @Override
                        public void run() {
                            deliver(request);
                        }
                    });
                }
                // fall through: the contact joins the account's list
            case CntReqContact.CMD_MOVE:
                a.contacts.put(contact.id, req.getGroupId());
                a.version++;
                break;
            case CntReqContact.CMD_ACK_ADD:
                if (req.isAccept() && !a.contacts.containsKey(contact.id)) {
                    a.contacts.put(contact.id, 0L);
                    a.version++;
                }
                break;
            case CntReqContact.CMD_DELETE:
                if (a.contacts.remove(contact.id) != null) {
                    a.version++;
                }
                a.remarks.remove(contact.id);
                break;
            default: // CMD_REMARK
                a.remarks.put(contact.id, req.getText());
                break;
        }
        rsp.getContact().setContactId(contact.id);
        rsp.getContact().setNickName(contact.nick);
        Long groupId = a.contacts.get(contact.id);
        rsp.getContact().setGroupId(groupId != null ? groupId : 0);
        return rsp;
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

    /**
     * Holds msg for the members of tribe but its sender, and pushes it to those logged in.
     */
    private void deliverTribe(final Tribe tribe, final Message msg) {
        for (String member : tribe.members) {
            if (!member.equals(msg.from)) {
                msg.pending.add(member);
            }
        }
        mThread.execute(new Runnable() {
            @Override
            public void run() {
                Map<Connection, String> online = new HashMap<Connection, String>();
                synchronized (ImServer.this) {
                    for (Iterator<String> it = msg.pending.iterator(); it.hasNext(); ) {
                        Account member = mAccounts.get(key(it.next()));
                        if (member != null && member.connection != null && tribe.members.contains(member.id)) {
                            online.put(member.connection, member.userId);
                            it.remove();
                        }
                    }
                }
                for (Map.Entry<Connection, String> member : online.entrySet()) {
                    member.getKey().push(member.getValue(), InetPush.TRIBE_MSG_CMD_ID, packTribePush(msg, false), msg.uuid);
                }
            }
        });
    }

    /**
     * A tribe message as PushTribeMsgPacker reads it, the message in the layout its type's packer
     * reads (InetPush.tribeMessage); offline when it was held until the member's login.
     */
    private synchronized byte[] packTribePush(Message msg, boolean offline) {
        try {
            JSONObject item = new JSONObject().put("uuid", msg.uuid).put("fromId", Base64Util.fetchEcodeLongUserId(msg.from))
                    .put("msgSendTime", msg.timeMillis / 1000).put("msgSendTms", msg.timeMillis).put("msgType", msg.subType);
            if (msg.subType == InetPush.TRIBE_MSG_AUDIO) {
                item.put("msgContent", new JSONObject().put("url", msg.content).put("duration", msg.playTime)
                        .put("fileSize", msg.fileSize));
            } else {
                item.put("msgContent", msg.content);
            }
            return new JSONObject().put("tid", msg.tid).put("messages", new JSONArray().put(item))
                    .put("ackId", String.valueOf(msg.uuid)).put("isOffline", offline ? 1 : 0).toString().getBytes(UTF8);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void pushPcLogin(Account a, boolean online) {
        Connection connection;
        synchronized (this) {
            connection = a.connection;
        }
        if (connection != null) {
            ImNtfOtherPlatformLogin ntf = new ImNtfOtherPlatformLogin();
            ntf.setPlatform(WXConstant.DevType.CLIENT_DEVICE_TYPE_PC);
            ntf.setStatus(online ? OnlineStatus.ONLINE : OnlineStatus.OFFLINE);
            connection.push(a.userId, ImNtfOtherPlatformLogin.CMD_ID, ntf.packData(), 0);
        }
    }

    private synchronized byte[] packPush(Message msg) {
        MsgItem item = new MsgItem();
        item.setSubType(msg.subType);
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
     * A message the account sends to a contact or to a tribe it is a member of (pushed to the others).
     * Refused with a retcode when the receiver or tribe is unknown, the account is not in the tribe,
     * or the receiver has the account on its black list.
     */
    private ImRspSendimmessage send(Account a, ImReqSendimmessage send) {
        ImRspSendimmessage rsp = new ImRspSendimmessage();
        List<MsgItem> items = send.getMsgItemList();
        if (items == null || items.isEmpty() || items.get(0).getData() == null) {
            throw new IllegalArgumentException("no message item");
        }
        MsgItem item = items.get(0);
        String content = new String(item.getData(), UTF8);
        final Message msg;
        if (send.getTribeId() != 0) {
            Tribe tribe = mTribes.get(send.getTribeId());
            if (tribe == null || !tribe.members.contains(a.id)) {
                rsp.setRetcode(ImRspSendimmessage.RETCODE_NOT_FOUND);
                return rsp;
            }
            msg = new Message(++mLastUuid, a.id, null, tribe.tid, content);
            msg.playTime = item.getPlayTime();
            msg.fileSize = item.getFileSize();
            deliverTribe(tribe, msg);
        } else {
            Account receiver = mAccounts.get(key(send.getToId()));
            if (receiver == null) {
                rsp.setRetcode(ImRspSendimmessage.RETCODE_NOT_FOUND);
                return rsp;
            }
            if (receiver.blackList.contains(a.id)) {
                rsp.setRetcode(ImRspSendimmessage.RETCODE_IN_BLACK_LIST);
                return rsp;
            }
            msg = new Message(++mLastUuid, a.id, receiver.id, 0, content);
        }
        msg.subType = item.getSubType();
        mMessages.add(msg);
        if (msg.to != null) {
            mThread.execute(new Runnable() {
                @Override
                public void run() {
                    deliver(msg);
                }
            });
        }
        rsp.setMsgId(msg.uuid);
        rsp.setSendTimeMillis(msg.timeMillis);
        return rsp;
    }

    /**
     * One entry per contact the account has chat messages with and per tribe of the account with
     * messages ("chntribe" and its id; the server keeps no read flags of tribe messages), the latest
     * conversation first; the latest count of them (all for 0).
     */
    private ImRspGetrctlist recentList(Account a, int count) {
        Map<String, RctMsg> recent = new LinkedHashMap<String, RctMsg>();
        for (int i = mMessages.size() - 1; i >= 0; i--) {
            Message msg = mMessages.get(i);
            Tribe tribe = mTribes.get(msg.tid);
            String peer = tribe == null ? peer(a, msg) : tribe.members.contains(a.id) ? "chntribe" + msg.tid : null;
            if (peer == null) {
                continue;
            }
            RctMsg rct = recent.get(peer);
            if (rct == null) {
                rct = new RctMsg();
                rct.setUserId(Base64Util.fetchEcodeLongUserId(peer));
                rct.setMsgtime(msg.timeMillis / 1000);
                rct.setMsg(cloudMessage(a, msg, tribe == null ? peer : msg.from).toString());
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
        ArrayList<RctMsg> rctlist = new ArrayList<RctMsg>(recent.values());
        if (count > 0 && rctlist.size() > count) {
            rctlist = new ArrayList<RctMsg>(rctlist.subList(0, count));
        }
        ImRspGetrctlist rsp = new ImRspGetrctlist();
        rsp.setVersion(mLastUuid);
        rsp.setRctlist(rctlist);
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
                item.put("icon", tribe.icon);
                item.put("sign", "");
                item.put("recvFlag", recvFlag(tribe, a.id));
                item.put("tribeType", tribe.type);
                item.put("role", role(tribe, a.id));
                item.put("properties", new JSONObject(tribe.properties));
                tribes.put(item);
            }
            return new JSONObject().put("lastModified", mTribeVersion).put("tribes", tribes).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A tribe operation (ImReqTribe's cmdids but the list), its JSON as TribeOperationMgr and the
     * itf.tribe packers write it; user ids come encoded and go back plain. A refusal is a retcode of
     * WXConstant.TRIBE_MANAGE_TYPE with why in rspData. Members are asked for by members only;
     * expelling and changing the info take the master or a manager, levels and disbanding the
     * master.
     */
    private ImRspTribe tribe(Account a, int cmdid, String reqData) {
        ImRspTribe rsp = new ImRspTribe();
        try {
            JSONObject req = new JSONObject(reqData);
            JSONObject ok = new JSONObject().put("code", 0);
            if (cmdid == ImReqTribe.CMD_CREATE) {
                long tid = 1;
                for (long used : mTribes.keySet()) {
                    tid = Math.max(tid, used + 1);
                }
                Tribe tribe = new Tribe(tid, req.getString("name"), a.id);
                tribe.type = req.getInt("tribeType");
                tribe.members.add(a.id);
                String refused = addMembers(tribe, req.getJSONArray("members"));
                if (refused != null) {
                    return refuse(rsp, WXConstant.TRIBE_MANAGE_TYPE.TRB_USER_NOT_EXIST, refused);
                }
                putProperties(tribe, req.optJSONObject("properties"));
                mTribes.put(tid, tribe);
                mTribeVersion++;
                rsp.setRspData(tribeInfo(tribe));
                return rsp;
            }
            Tribe tribe = mTribes.get(req.getLong("tid"));
            if (tribe == null) {
                return refuse(rsp, WXConstant.TRIBE_MANAGE_TYPE.TRB_TRIBE_NOT_EXIST, "no tribe " + req.getLong("tid"));
            }
            boolean member = tribe.members.contains(a.id);
            boolean master = tribe.master.equals(a.id);
            boolean manager = master || tribe.managers.contains(a.id);
            if (cmdid == ImReqTribe.CMD_INFO) {
                rsp.setRspData(tribeInfo(tribe));
                return rsp;
            }
            if (cmdid == ImReqTribe.CMD_JOIN) {
                if (tribe.checkMode != 0) {
                    return refuse(rsp, WXConstant.TRIBE_MANAGE_TYPE.TRB_NEED_VERIFY, "tribe " + tribe.tid + " checks who joins");
                }
                tribe.members.add(a.id);
                mTribeVersion++;
                rsp.setRspData(ok.toString());
                return rsp;
            }
            if (!member) {
                return refuse(rsp, WXConstant.TRIBE_MANAGE_TYPE.TRB_NO_PRIVILEGE, a.id + " is not in tribe " + tribe.tid);
            }
            String uid = req.has("uid") ? memberId(decode(req.getString("uid"))) : null;
            if (uid != null && !tribe.members.contains(uid)) {
                return refuse(rsp, WXConstant.TRIBE_MANAGE_TYPE.TRB_MEMBER_NOT_EXIST, uid + " is not in tribe " + tribe.tid);
            }
            switch (cmdid) {
                case ImReqTribe.CMD_MEMBERS:
                    rsp.setRspData(tribeMembers(tribe, tribe.members));
                    return rsp;
                case ImReqTribe.CMD_MEMBER_NICKS: {
                    Set<String> asked = new LinkedHashSet<String>();
                    JSONArray uids = req.getJSONArray("uids");
                    for (int i = 0; i < uids.length(); i++) {
                        String id = memberId(decode(uids.getJSONObject(i).getString("uid")));
                        if (tribe.members.contains(id)) {
                            asked.add(id);
                        }
                    }
                    rsp.setRspData(tribeMembers(tribe, asked));
                    return rsp;
                }
                case ImReqTribe.CMD_INVITE: {
                    String refused = addMembers(tribe, req.getJSONArray("members"));
                    if (refused != null) {
                        return refuse(rsp, WXConstant.TRIBE_MANAGE_TYPE.TRB_USER_NOT_EXIST, refused);
                    }
                    mTribeVersion++;
                    rsp.setRspData(ok.toString());
                    return rsp;
                }
                case ImReqTribe.CMD_QUIT:
                    if (master) {
                        return refuse(rsp, WXConstant.TRIBE_MANAGE_TYPE.TRB_NO_PRIVILEGE, "the master cannot quit");
                    }
                    removeMember(tribe, a.id);
                    rsp.setRspData(ok.toString());
                    return rsp;
                case ImReqTribe.CMD_RECV_FLAG:
                    if (req.has("recvFlag")) {
                        tribe.recvFlags.put(a.id, req.getInt("recvFlag"));
                    }
                    rsp.setRspData(ok.toString());
                    return rsp;
                case ImReqTribe.CMD_MODIFY_NICK:
                    if (!manager && !a.id.equals(uid)) {
                        return refuse(rsp, WXConstant.TRIBE_MANAGE_TYPE.TRB_NO_PRIVILEGE, a.id + " cannot change the nick of " + uid);
                    }
                    tribe.nicks.put(uid, req.getString("nick"));
                    rsp.setRspData(tribeMembers(tribe, tribe.members));
                    return rsp;
                default:
                    break;
            }
            if (!manager || (!master && (cmdid == ImReqTribe.CMD_SET_LEVEL || cmdid == ImReqTribe.CMD_CLOSE))) {
                return refuse(rsp, WXConstant.TRIBE_MANAGE_TYPE.TRB_NO_PRIVILEGE, a.id + " may not do that in tribe " + tribe.tid);
            }
            switch (cmdid) {
                case ImReqTribe.CMD_EXPEL:
                    if (tribe.master.equals(uid)) {
                        return refuse(rsp, WXConstant.TRIBE_MANAGE_TYPE.TRB_NO_PRIVILEGE, "the master cannot be expelled");
                    }
                    removeMember(tribe, uid);
                    rsp.setRspData(tribeMembers(tribe, tribe.members));
                    return rsp;
                case ImReqTribe.CMD_SET_LEVEL:
                    if (req.getInt("level") == 2) {
                        tribe.managers.add(uid);
                    } else {
                        tribe.managers.remove(uid);
                    }
                    rsp.setRspData(tribeMembers(tribe, tribe.members));
                    return rsp;
                case ImReqTribe.CMD_UPDATE:
                    tribe.name = req.optString("name", tribe.name);
                    tribe.bulletin = req.optString("bulletin", tribe.bulletin);
                    tribe.icon = req.optString("icon", tribe.icon);
                    tribe.checkMode = req.optInt("checkmode", tribe.checkMode);
                    putProperties(tribe, req.optJSONObject("properties"));
                    tribe.version++;
                    mTribeVersion++;
                    rsp.setRspData(ok.toString());
                    return rsp;
                default: // CMD_CLOSE
                    mTribes.remove(tribe.tid);
                    mTribeVersion++;
                    rsp.setRspData(ok.toString());
                    return rsp;
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static ImRspTribe refuse(ImRspTribe rsp, int retcode, String why) {
        rsp.setRetcode(retcode);
        rsp.setRspData(why);
        return rsp;
    }

    /**
     * Adds the accounts of members ([{"uid": encoded id}]); returns why when one is unknown (none
     * is added then).
     */
    private String addMembers(Tribe tribe, JSONArray members) throws JSONException {
        List<String> ids = new ArrayList<String>();
        for (int i = 0; i < members.length(); i++) {
            Account member = mAccounts.get(key(decode(members.getJSONObject(i).getString("uid"))));
            if (member == null) {
                return "no account " + decode(members.getJSONObject(i).getString("uid"));
            }
            ids.add(member.id);
        }
        tribe.members.addAll(ids);
        return null;
    }

    /**
     * The id a tribe keeps for userId: its account's.
     */
    private String memberId(String userId) {
        Account account = mAccounts.get(key(userId));
        return account != null ? account.id : userId;
    }

    private void removeMember(Tribe tribe, String id) {
        tribe.members.remove(id);
        tribe.managers.remove(id);
        tribe.nicks.remove(id);
        tribe.recvFlags.remove(id);
        mTribeVersion++;
    }

    /**
     * Keeps properties; "bulletin" among them is the bulletin.
     */
    private static void putProperties(Tribe tribe, JSONObject properties) throws JSONException {
        if (properties == null) {
            return;
        }
        Iterator<String> it = properties.keys();
        while (it.hasNext()) {
            String name = it.next();
            if ("bulletin".equals(name)) {
                tribe.bulletin = properties.getString(name);
            } else {
                tribe.properties.put(name, properties.getString(name));
            }
        }
    }

    private static String role(Tribe tribe, String id) {
        return tribe.master.equals(id) ? "host" : tribe.managers.contains(id) ? "manager" : "normal";
    }

    private static int recvFlag(Tribe tribe, String id) {
        Integer flag = tribe.recvFlags.get(id);
        return flag != null ? flag : 2;
    }

    /**
     * The tribe's info as TribeInfoPacker reads it.
     */
    private static String tribeInfo(Tribe tribe) throws JSONException {
        return new JSONObject().put("tid", tribe.tid).put("icon", tribe.icon).put("name", tribe.name)
                .put("bulletin", tribe.bulletin).put("checkMode", tribe.checkMode)
                .put("memberCount", tribe.members.size()).put("lastModified", tribe.version)
                .put("tribeType", tribe.type).put("properties", new JSONObject(tribe.properties))
                .put("masterId", tribe.master).toString();
    }

    /**
     * The members ids of the tribe as TribeMembersPacker reads them.
     */
    private String tribeMembers(Tribe tribe, Set<String> ids) throws JSONException {
        JSONArray members = new JSONArray();
        for (String id : ids) {
            String nick = tribe.nicks.get(id);
            members.put(new JSONObject().put("uid", id).put("nick", nick != null ? nick : mAccounts.get(key(id)).nick)
                    .put("role", role(tribe, id)));
        }
        return new JSONObject().put("lastModified", mTribeVersion).put("members", members).toString();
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
                    if (a.cloudPassword != null && !a.cloudVerified && req.has("next_key")) { // older pages only
                        code = CloudConstants.AUTH_ERR_QUERY_PWD_ERROR;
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
                case 8195: // the cloud password, "pwd" as its MD5
                    if (a.cloudPassword == null || !WXUtil.getMD5Value(a.cloudPassword).equals(req.optString("pwd"))) {
                        code = CloudConstants.AUTH_ERR_QUERY_PWD_ERROR;
                        break;
                    }
                    a.cloudVerified = true;
                    break;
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
            if (msg.subType == WXConstant.SUB_MSG_TYPE.IM_TEMPLATE) {
                // a template card goes as its own type (the top byte 2) with its JSON body
                item.put("type", 2 << 24);
                item.put("msg", new JSONObject(msg.content));
            } else {
                item.put("msg", new JSONArray().put(new JSONArray().put(pairType(msg.subType)).put(msg.content)));
            }
            return item;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The cloud pair type of a message's content as CloudChatSyncUtil reads it: "P" an image, "G" a
     * place ("longitude,latitude,address"), "T" text. The reader has no pair for audio (only a link
     * of the IM web domain), so a voice clip goes as "T".
     */
    private static String pairType(int subType) {
        if (subType == WXConstant.SUB_MSG_TYPE.IM_IMAGE || subType == WXConstant.SUB_MSG_TYPE.IM_GIF) {
            return "P";
        }
        return subType == WXConstant.SUB_MSG_TYPE.IM_GEO ? "G" : "T";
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
