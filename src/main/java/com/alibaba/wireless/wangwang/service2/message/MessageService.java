/*
 * Process-wide hub for chat message events. It attaches one shared P2P push listener and one
 * shared tribe push listener to the conversation service, and keeps a registry from push type to
 * the MessageStatusListeners interested in it. notifyMessageReceived and notifyMessageRead both
 * dispatch through notifyByBizType, which calls onReceive on every listener registered for that
 * push type, so a listener cannot tell the two events apart. Registration and removal are
 * synchronized on the instance, while dispatch reads the concurrent map and a copy of the listener
 * vector without that lock.
 */
package com.alibaba.wireless.wangwang.service2.message;

import com.alibaba.mobileim.IYWP2PPushListener;
import com.alibaba.mobileim.IYWTribePushListener;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.wireless.wangwang.service2.TSYKit;
import com.alibaba.wireless.wangwang.service2.callback.MessageStatusListener;
import com.alibaba.wireless.wangwang.service2.callback.P2PMessageCallback;
import com.alibaba.wireless.wangwang.service2.callback.TribeMessageCallback;

import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

public final class MessageService {

    /**
     * Created lazily in getInstance, whose class-level lock ensures only one instance is built.
     */
    private static MessageService sInstance;

    private static IYWP2PPushListener mP2PListener = new P2PMessageCallback();

    private static IYWTribePushListener mTribeListener = new TribeMessageCallback();

    private Map<Integer, Vector<MessageStatusListener>> mListenerReg;

    private MessageService() {
        mListenerReg = new ConcurrentHashMap<>();
    }

    public static synchronized MessageService getInstance() {

        if (sInstance == null) {
            sInstance = new MessageService();
        }

        return sInstance;
    }

    /**
     * Removing before adding means a repeated call leaves the same listener object registered
     * once, instead of relying on the service to ignore a second add.
     */
    public void addPushMessageListener() {
        IYWConversationService yServer = TSYKit.getInstance().getYWConversationService();
        yServer.removeP2PPushListener(mP2PListener);
        yServer.addP2PPushListener(mP2PListener);

        yServer.removeTribePushListener(mTribeListener);
        yServer.addTribePushListener(mTribeListener);
    }

    public void removePushMessageListener() {
        IYWConversationService yServer = TSYKit.getInstance().getYWConversationService();
        yServer.removeP2PPushListener(mP2PListener);
        yServer.removeTribePushListener(mTribeListener);
    }

    public synchronized void addMessageStatusListener(int key, MessageStatusListener listener) {
        Vector<MessageStatusListener> listeners = mListenerReg.get(key);
        if (listeners == null) {
            listeners = new Vector<>();
            mListenerReg.put(key, listeners);
        }
        // Duplicates are found with equals, so registering one listener twice under a key keeps a
        // single entry. Vectors emptied by removal stay in the map.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeMessageStatusListener(int key, MessageStatusListener
            listener) {
        if (listener != null) {
            Vector<MessageStatusListener> listeners = mListenerReg.get(key);
            if (listeners != null && listeners.contains(listener)) {
                listeners.remove(listener);
            }
        }
    }

    public void notifyMessageReceived(Message message, int pushType) {
        notifyByBizType(message, pushType);
    }

    public void notifyMessageRead(Message message, int pushType) {
        notifyByBizType(message, pushType);
    }

    private void notifyByBizType(Message message, int pushType) {
        Vector<MessageStatusListener> listeners = mListenerReg.get(pushType);
        if (listeners != null && listeners.size() != 0) {
            // Iterating a copy lets a listener add or remove registrations inside onReceive
            // without disturbing this loop; such changes take effect from the next notification.
            Vector<MessageStatusListener> cloneListeners = (Vector<MessageStatusListener>) listeners.clone();
            for (MessageStatusListener listener : cloneListeners) {
                listener.onReceive(message, pushType);
            }
        }
    }

}
