// Stand-in for the host message centre's channel service: keeps the channels in memory, with each
// channel's latest message and unread counts.
package com.alibaba.wireless.msg.messagev2.impl;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.wireless.msg.messagev2.basemodel.ChannelModel;
import com.alibaba.wireless.msg.messagev2.businessmodel.AgooPullMessage;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ChannelServiceImpl {
    private static final String TAG = "ChannelServiceImpl";
    private static final ChannelServiceImpl INSTANCE = new ChannelServiceImpl();

    private final Map<String, ChannelModel> channels = new LinkedHashMap<String, ChannelModel>();

    public static ChannelServiceImpl getInstance() {
        return INSTANCE;
    }

    /**
     * Adds or replaces a channel from its JSON (channelId, parentChannelId, channelName,
     * channelIconUrl, channelTagList, displayMode, topTime, disturb). A replaced channel keeps its
     * latest message and unread counts.
     */
    public synchronized ChannelModel putChannel(String channelJson) {
        ChannelModel channel = new Gson().fromJson(channelJson, ChannelModel.class);
        ChannelModel old = channels.get(channel.getChannelId());
        if (old != null) {
            channel.setMessage(old.getMessage());
            channel.setUnReadCount(old.getUnReadCount());
            channel.setImportantUnreadCnt(old.getImportantUnreadCnt());
        }
        channels.put(channel.getChannelId(), channel);
        return channel;
    }

    public synchronized ChannelModel getChannel(String channelId) {
        return channels.get(channelId);
    }

    /**
     * Channels listed under parentChannelId (null or empty: the top-level ones) that hold a message:
     * pinned ones first, latest pinned first, then by newest message.
     */
    public synchronized List<ChannelModel> getAllChannels(String parentChannelId) {
        List<ChannelModel> result = new ArrayList<ChannelModel>();
        for (ChannelModel channel : channels.values()) {
            boolean under = TextUtils.isEmpty(parentChannelId)
                    ? TextUtils.isEmpty(channel.getParentChannelId())
                    : parentChannelId.equals(channel.getParentChannelId());
            if (under && channel.getMessage() != null) {
                result.add(channel);
            }
        }
        Collections.sort(result, new Comparator<ChannelModel>() {
            @Override
            public int compare(ChannelModel a, ChannelModel b) {
                if (a.getTopTime() != b.getTopTime()) {
                    return a.getTopTime() > b.getTopTime() ? -1 : 1;
                }
                long at = a.getMessage().getSendTime();
                long bt = b.getMessage().getSendTime();
                return at == bt ? 0 : (at > bt ? -1 : 1);
            }
        });
        return result;
    }

    /**
     * The channels live only in this store; there is no remote copy to fetch them from.
     */
    public void syncSecondChannelModelsFromRemote(String channelId) {
        Log.d(TAG, "sync second channels of " + channelId + ": kept in memory, nothing to fetch");
    }

    public synchronized void markReadByChannel(String channelId) {
        ChannelModel channel = channels.get(channelId);
        if (channel != null) {
            channel.setUnReadCount(0);
            channel.setImportantUnreadCnt(0);
        }
    }

    /**
     * Unread messages over all channels.
     */
    public synchronized int getUnreadCount() {
        int count = 0;
        for (ChannelModel channel : channels.values()) {
            count += channel.getUnReadCount();
        }
        return count;
    }

    /**
     * Makes the message its channel's latest and counts it unread. An unknown channel is added
     * with its id only.
     */
    synchronized ChannelModel onMessageArrive(AgooPullMessage message) {
        ChannelModel channel = channels.get(message.getChannelId());
        if (channel == null) {
            channel = new ChannelModel(message.getChannelId());
            channels.put(message.getChannelId(), channel);
        }
        channel.setMessage(message);
        channel.setUnReadCount(channel.getUnReadCount() + 1);
        if (message.isImportant()) {
            channel.setImportantUnreadCnt(channel.getImportantUnreadCnt() + 1);
        }
        return channel;
    }
}
