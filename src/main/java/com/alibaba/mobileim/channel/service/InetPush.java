package com.alibaba.mobileim.channel.service;

import com.alibaba.mobileim.channel.constant.WXConstant;
import com.alibaba.mobileim.channel.event.ITribeMessageCallback;
import com.alibaba.mobileim.channel.itf.mimsc.ImNtfForcedisconnect;
import com.alibaba.mobileim.channel.itf.mimsc.ImNtfImmessage;
import com.alibaba.mobileim.channel.itf.tribe.PushTribeAudioMsgPacker;
import com.alibaba.mobileim.channel.itf.tribe.PushTribeCustomMsgPacker;
import com.alibaba.mobileim.channel.itf.tribe.PushTribeImageMsgPacker;
import com.alibaba.mobileim.channel.itf.tribe.PushTribeMsgPacker;
import com.alibaba.mobileim.channel.itf.mimsc.ImNtfOtherPlatformLogin;
import com.alibaba.mobileim.channel.message.MessageItem;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.wxlib.util.Base64Util;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Receives what the server pushes (InetIO.doAction hands it on), unpacks it and tells the
 * IWXSysListeners registered for the account's app id, or the account's tribe message callback.
 */
public class InetPush {

    private static final String TAG = "InetPush";

    /**
     * The cmdid of a tribe push: the UTF-8 JSON that PushTribeMsgPacker reads (tid, messages,
     * ackId, isOffline).
     */
    public static final int TRIBE_MSG_CMD_ID = 110;

    /**
     * The "msgType" of a message in a tribe push that the image (as its sample gives it), audio and
     * custom packers read; a message of another type is that sub type with its msgContent.
     */
    public static final int TRIBE_MSG_IMAGE = 34;
    public static final int TRIBE_MSG_AUDIO = WXConstant.SUB_MSG_TYPE.IM_AUDIO;
    public static final int TRIBE_MSG_CUSTOM = WXConstant.SUB_MSG_TYPE.IM_TRIBE_CUS;

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private static InetPush sInstance = new InetPush();

    private Map<Integer, Set<IWXSysListener>> mListeners = new ConcurrentHashMap<Integer, Set<IWXSysListener>>();

    /** The tribe message callback of each account, by its long id. */
    private Map<String, ITribeMessageCallback> mTribeCallbacks = new ConcurrentHashMap<String, ITribeMessageCallback>();

    /**
     * The account that logged in last.
     */
    private volatile WXContextDefault mWxContext;

    private InetPush() {
    }

    public static InetPush getInstance() {
        return sInstance;
    }

    void setWXConetxt(WXContextDefault ctx) {
        mWxContext = ctx;
    }

    /**
     * The account that logged in last, null before any login.
     */
    public WXContextDefault getWxContext() {
        return mWxContext;
    }

    synchronized void addWXSysListener(int appId, IWXSysListener listener) {
        Set<IWXSysListener> listeners = mListeners.get(appId);
        if (listeners == null) {
            listeners = new CopyOnWriteArraySet<IWXSysListener>();
            mListeners.put(appId, listeners);
        }
        listeners.add(listener);
    }

    /**
     * callback takes the tribe pushes of account from now on, in place of the one before.
     */
    void setTribeMsgCallback(String account, ITribeMessageCallback callback) {
        mTribeCallbacks.put(account, callback);
    }

    /**
     * A push for ctx. An ImNtfImmessage becomes messages (MsgConverter) whose ids start at uuid, a
     * tribe push goes to the account's tribe message callback, an ImNtfOtherPlatformLogin to
     * otherPlatformLogin; other cmdids are only logged.
     * fromInet is true for pushes from the connection.
     */
    void doAction(WXContextDefault ctx, int msgCollectionType, int cmdid, byte[] data, long uuid, boolean fromInet) {
        if (cmdid == TRIBE_MSG_CMD_ID) {
            tribePush(ctx, data);
            return;
        }
        if (cmdid == ImNtfOtherPlatformLogin.CMD_ID) {
            otherPlatformLogin(ctx, data);
            return;
        }
        if (cmdid != ImNtfImmessage.CMD_ID) {
            WxLog.w(TAG, "doAction, unknown cmdid:" + cmdid);
            return;
        }
        ImNtfImmessage ntf = new ImNtfImmessage();
        if (ntf.unpackData(data) != 0) {
            WxLog.e(TAG, "doAction, unpack ImNtfImmessage failed");
            return;
        }
        List<MessageItem> msgs = MsgConverter.getMessageFromMsgItemList(ctx, uuid,
                ntf.getSendTimeMillis() / 1000, ntf.getSendId(), ntf.getSendNick(),
                ntf.getMsgItemList(), false, ntf);
        if (msgs.isEmpty()) {
            WxLog.d(TAG, "doAction, no message in push from " + ntf.getSendId());
            return;
        }
        Set<IWXSysListener> listeners = mListeners.get(ctx.mAppId);
        if (listeners == null) {
            WxLog.w(TAG, "doAction, no listener for appId:" + ctx.mAppId);
            return;
        }
        for (IWXSysListener listener : listeners) {
            listener.onPushMessage(ctx.getAccount(), msgs);
        }
    }

    /**
     * The server closed ctx's connection; data is an ImNtfForcedisconnect.
     */
    void forceDisconnect(WXContextDefault ctx, byte[] data) {
        ImNtfForcedisconnect ntf = new ImNtfForcedisconnect();
        if (ntf.unpackData(data) != 0) {
            WxLog.e(TAG, "forceDisconnect, unpack failed");
            return;
        }
        WxLog.i(TAG, "forceDisconnect, type:" + ntf.getType() + " remark:" + ntf.getRemark());
        Set<IWXSysListener> listeners = mListeners.get(ctx.mAppId);
        if (listeners == null) {
            WxLog.w(TAG, "forceDisconnect, no listener for appId:" + ctx.mAppId);
            return;
        }
        for (IWXSysListener listener : listeners) {
            listener.onForceDisconnect(ctx.getAccount(), ntf.getType(), ntf.getRemark());
        }
    }

    private void tribePush(WXContextDefault ctx, byte[] data) {
        PushTribeMsgPacker packer = new PushTribeMsgPacker();
        if (data == null || packer.unpackData(new String(data, UTF8)) != 0) {
            WxLog.e(TAG, "tribePush, unpack failed");
            return;
        }
        List<MessageItem> msgs = new ArrayList<MessageItem>();
        JSONArray array = packer.getMsgArray();
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            if (obj != null) {
                msgs.addAll(tribeMessage(ctx, packer.getTid(), obj));
            }
        }
        ITribeMessageCallback callback = mTribeCallbacks.get(ctx.getAccount());
        if (msgs.isEmpty() || callback == null) {
            WxLog.w(TAG, "tribePush, tribe " + packer.getTid() + " messages:" + msgs.size() + " callback:" + callback);
            return;
        }
        callback.onPushTribeMessages(packer.getTid(), msgs);
    }

    /**
     * One message of a tribe push, unpacked by the packer of its msgType; none when it does not
     * unpack.
     */
    private List<MessageItem> tribeMessage(WXContextDefault ctx, long tid, JSONObject obj) {
        int type = obj.optInt("msgType");
        if (type == TRIBE_MSG_IMAGE) {
            PushTribeImageMsgPacker packer = new PushTribeImageMsgPacker(null, ctx.getAccount(), tid);
            packer.unpackData(obj.toString());
            return packer.getMsgItem() == null ? Collections.<MessageItem>emptyList()
                    : Collections.singletonList(packer.getMsgItem());
        }
        if (type == TRIBE_MSG_AUDIO) {
            PushTribeAudioMsgPacker packer = new PushTribeAudioMsgPacker();
            packer.unpackData(obj.toString());
            return packer.getMsgItems();
        }
        if (type == TRIBE_MSG_CUSTOM) {
            PushTribeCustomMsgPacker packer = new PushTribeCustomMsgPacker();
            packer.unpackData(obj.toString());
            return packer.getMsgItems();
        }
        if (!obj.has("fromId") || !obj.has("msgContent")) {
            WxLog.w(TAG, "tribeMessage, no sender or content in tribe " + tid);
            return Collections.emptyList();
        }
        MessageItem item = new MessageItem(obj.optLong("uuid"));
        item.setAuthorId(Base64Util.fetchDecodeLongUserId(obj.optString("fromId")));
        item.setTime(obj.optLong("msgSendTime"));
        item.setMsgSendTimeMillis(obj.optLong("msgSendTms"));
        item.setSubType(type);
        item.setContent(obj.optString("msgContent"));
        item.setTribeType(obj.optInt("tribeType"));
        return Collections.singletonList(item);
    }

    private void otherPlatformLogin(WXContextDefault ctx, byte[] data) {
        ImNtfOtherPlatformLogin ntf = new ImNtfOtherPlatformLogin();
        if (ntf.unpackData(data) != 0) {
            WxLog.e(TAG, "otherPlatformLogin, unpack failed");
            return;
        }
        Set<IWXSysListener> listeners = mListeners.get(ctx.mAppId);
        if (listeners == null) {
            WxLog.w(TAG, "otherPlatformLogin, no listener for appId:" + ctx.mAppId);
            return;
        }
        for (IWXSysListener listener : listeners) {
            listener.onOtherPlatformLoginStateChange(ctx.getAccount(), ntf.getPlatform(), ntf.getStatus());
        }
    }
}
