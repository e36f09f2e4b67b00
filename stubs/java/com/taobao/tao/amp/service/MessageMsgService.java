// Stand-in for the second messaging SDK's message store: keeps, in memory, the messages sent through
// MessageSendService and loads them back by code, by content type or as a conversation's history.
package com.taobao.tao.amp.service;

import android.text.TextUtils;
import android.util.Pair;

import com.taobao.tao.amp.listener.MessageLoadCallBackListener;
import com.taobao.wireless.amp.im.api.model.AMPMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MessageMsgService {

    /** Messages by code. */
    private final Map<String, AMPMessage> byCode = new HashMap<String, AMPMessage>();
    /** Each conversation's messages, oldest first. */
    private final Map<String, List<AMPMessage>> byConversation = new HashMap<String, List<AMPMessage>>();

    synchronized void addMessage(AMPMessage message) {
        byCode.put(message.getCode(), message);
        List<AMPMessage> list = byConversation.get(message.getCcode());
        if (list == null) {
            list = new ArrayList<AMPMessage>();
            byConversation.put(message.getCcode(), list);
        }
        int i = list.size();
        while (i > 0 && list.get(i - 1).getSendTime() > message.getSendTime()) {
            i--;
        }
        list.add(i, message);
    }

    public synchronized AMPMessage getMessageByCode(String code) {
        return byCode.get(code);
    }

    /**
     * The newest messages (at most count, newest first) of the conversation whose content type is the
     * first element of one of the pairs.
     */
    public synchronized List<AMPMessage> getMessageByTypes(String ccode, int count, List<Pair<String, String>> types) {
        Set<String> contentTypes = new HashSet<String>();
        for (Pair<String, String> type : types) {
            contentTypes.add(type.first);
        }
        List<AMPMessage> result = new ArrayList<AMPMessage>();
        List<AMPMessage> list = byConversation.get(ccode);
        if (list != null) {
            for (int i = list.size() - 1; i >= 0 && result.size() < count; i--) {
                if (contentTypes.contains(list.get(i).getContentType())) {
                    result.add(list.get(i));
                }
            }
        }
        return result;
    }

    /**
     * Loads the conversation's messages sent before indexMsg (all of them when indexMsg is null): the
     * newest count of them, oldest first, and whether older ones remain. The store belongs to one
     * AmpManager, so ownerId selects nothing more.
     */
    public void getHistoryMessage(String ownerId, String ccode, AMPMessage indexMsg, int count,
                                  MessageLoadCallBackListener listener) {
        if (TextUtils.isEmpty(ccode)) {
            listener.onMessageLoadFailed(true, "conversation code is empty");
            return;
        }
        List<AMPMessage> result = new ArrayList<AMPMessage>();
        boolean hasMore;
        synchronized (this) {
            List<AMPMessage> list = byConversation.get(ccode);
            int end = 0;
            if (list != null) {
                end = list.size();
                while (indexMsg != null && end > 0 && list.get(end - 1).getSendTime() >= indexMsg.getSendTime()) {
                    end--;
                }
                result.addAll(list.subList(Math.max(0, end - count), end));
            }
            hasMore = end > count;
        }
        listener.onMessageLoadSuccess(hasMore, result);
    }
}
