// Stand-in for the host message centre's message service: keeps each channel's messages in
// memory, pages them newest first, tells the registered listeners of each arrival, and holds the
// alert settings.
package com.alibaba.wireless.msg.messagev2.impl;

import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.Settings;

import com.alibaba.wireless.msg.messagev2.basemodel.ChannelModel;
import com.alibaba.wireless.msg.messagev2.businessmodel.AgooPullMessage;
import com.alibaba.wireless.msg.messagev2.interfaces.IMessageArriveListener;
import com.alibaba.wireless.msg.messagev2.interfaces.IMessageService;
import com.alibaba.wireless.util.AppUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class MessageServiceImpl implements IMessageService {
    private static final MessageServiceImpl INSTANCE = new MessageServiceImpl();

    /** Per channel, newest first. */
    private final Map<String, List<AgooPullMessage>> messages = new HashMap<String, List<AgooPullMessage>>();
    private final List<IMessageArriveListener> listeners = new CopyOnWriteArrayList<IMessageArriveListener>();
    private volatile boolean sound = true;
    private volatile boolean vibrate = true;

    public static MessageServiceImpl getInstance() {
        return INSTANCE;
    }

    public void registerListener(IMessageArriveListener listener) {
        listeners.add(listener);
    }

    public void unregisterListener(IMessageArriveListener listener) {
        listeners.remove(listener);
    }

    /**
     * Takes a pushed message's JSON (channelId, templateId, title, content, targetUrl,
     * imageUrl, headPath, scene, type, jobId, orderId, orderPic, important, sendTime), stores it,
     * makes it its channel's latest unread message and tells the listeners.
     */
    public AgooPullMessage onMessageArrive(String messageJson) {
        AgooPullMessage message = new Gson().fromJson(messageJson, AgooPullMessage.class);
        synchronized (this) {
            List<AgooPullMessage> list = messages.get(message.getChannelId());
            if (list == null) {
                list = new ArrayList<AgooPullMessage>();
                messages.put(message.getChannelId(), list);
            }
            list.add(0, message);
        }
        ChannelModel channel = ChannelServiceImpl.getInstance().onMessageArrive(message);
        for (IMessageArriveListener listener : listeners) {
            listener.onMessageArrive(channel);
        }
        return message;
    }

    /**
     * Page pageNum (from 1) of pageSize messages of the channel, newest first; an empty list past
     * the end or for an unknown channel.
     */
    public synchronized List<AgooPullMessage> getAllMessages(String channelId, String pageNum, String pageSize) {
        List<AgooPullMessage> result = new ArrayList<AgooPullMessage>();
        List<AgooPullMessage> list = messages.get(channelId);
        if (list == null) {
            return result;
        }
        int size = Integer.parseInt(pageSize);
        int from = (Integer.parseInt(pageNum) - 1) * size;
        for (int i = Math.max(from, 0); i < list.size() && i < from + size; i++) {
            result.add(list.get(i));
        }
        return result;
    }

    @Override
    public boolean getMessageNotificationSound() {
        return sound;
    }

    @Override
    public void setMessageNotificationSound(boolean sound) {
        this.sound = sound;
    }

    @Override
    public boolean getMessageNotificationVibrate() {
        return vibrate;
    }

    @Override
    public void setMessageNotificationVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    /**
     * The alert sound the phone is set to now.
     */
    public Uri getMobileSystemSoundUri() {
        return RingtoneManager.getActualDefaultRingtoneUri(AppUtil.getApplication(), RingtoneManager.TYPE_NOTIFICATION);
    }

    /**
     * The message centre's own alert sound: the system's default notification sound, which follows
     * the phone's setting when played.
     */
    public Uri getSoundUri() {
        return Settings.System.DEFAULT_NOTIFICATION_URI;
    }
}
