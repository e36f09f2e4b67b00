package com.alibaba.wireless.wangwang.sysmsg.support;

import com.alibaba.wireless.wangwang.sysmsg.IMessageListener;
import com.alibaba.wireless.wangwang.sysmsg.listener.NotifyPushMessageListener;
import com.alibaba.wireless.wangwang.sysmsg.listener.StorePushMessageListener;
import com.alibaba.wireless.wangwang.sysmsg.model.MessageContext;
import com.alibaba.wireless.wangwang.sysmsg.pipeline.AlarmPushMessagePipeline;
import com.alibaba.wireless.wangwang.sysmsg.pipeline.InvalidCheckPushMessagePipeline;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs a message through a chain of pipelines (dispatch) and then tells the listeners
 * (notifyMessageArrived).
 */
public class MessageDispatcher {

    private static MessageDispatcher pushInstance;

    private final MessagePipeline first;
    private final List<IMessageListener> listeners = new ArrayList<IMessageListener>();

    private MessageDispatcher(MessagePipeline[] pipelines, IMessageListener... listeners) {
        for (int i = 0; i < pipelines.length - 1; i++) {
            pipelines[i].setNext(pipelines[i + 1]);
        }
        this.first = pipelines[0];
        this.listeners.addAll(Arrays.asList(listeners));
    }

    /**
     * The dispatcher of pushed system messages: drops invalid ones, holds back timed ones, then
     * stores the message and shows its notification.
     */
    public static synchronized MessageDispatcher pushMessageDispatchInstance() {
        if (pushInstance == null) {
            pushInstance = new MessageDispatcher(
                    new MessagePipeline[]{new InvalidCheckPushMessagePipeline(), new AlarmPushMessagePipeline()},
                    new StorePushMessageListener(), new NotifyPushMessageListener());
        }
        return pushInstance;
    }

    /**
     * @return true when every pipeline let the message through
     */
    public boolean dispatch(MessageContext messageContext) {
        return first.handleMessage(messageContext);
    }

    public void notifyMessageArrived(MessageContext messageContext) {
        for (IMessageListener listener : listeners) {
            listener.onMessageArrive(messageContext);
        }
    }
}
