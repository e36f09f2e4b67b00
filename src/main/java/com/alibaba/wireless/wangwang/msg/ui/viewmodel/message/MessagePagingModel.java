/*
 * Loads one channel's messages page by page from the message service and marks a page as the last
 * when it comes back short. mergeData then appends each newly loaded page to the list already
 * held.
 */
package com.alibaba.wireless.wangwang.msg.ui.viewmodel.message;

import android.text.TextUtils;

import com.alibaba.wireless.msg.messagev2.businessmodel.AgooPullMessage;
import com.alibaba.wireless.msg.messagev2.impl.MessageServiceImpl;
import com.alibaba.wireless.mvvm.support.extra.model.APagingModel;
import com.alibaba.wireless.mvvm.support.extra.sdk.MVVMException;
import com.alibaba.wireless.mvvm.support.extra.viewmodel.APagingVM;
import com.alibaba.wireless.wangwang.msg.ui.data.MessageData;

import java.util.ArrayList;
import java.util.List;

public class MessagePagingModel extends APagingModel<MessageData, AgooPullMessage> {

    private String mChannelId;

    public MessagePagingModel(String channelId){
        mChannelId = channelId;
    }

    @Override
    public void mergeData(APagingVM.Mode mode, MessageData data) {
        // Appends only when both lists exist, so a null list on either side drops the new page. A
        // null data argument would throw NullPointerException.
        if (getData().messageList != null && data.messageList != null) {
            getData().messageList.addAll(data.messageList);
        }
    }

    @Override
    public List<AgooPullMessage> data2list(MessageData data) {
        return data.messageList != null ? data.messageList : new ArrayList<AgooPullMessage>();
    }

    @Override
    public MessageData asyncLoadData(APagingVM.Mode mode, String from, String loadMore) throws MVVMException {
        int pageNum = 1;
        String pageSize = "10";
        // Any mode other than loadMore, or an empty cursor, restarts at page 1. A non-numeric
        // cursor makes parseInt throw NumberFormatException.
        if (mode == APagingVM.Mode.loadMore && !TextUtils.isEmpty(loadMore)) {
            pageNum = Integer.parseInt(loadMore);
        }
        MessageData messageData = new MessageData();
        List<AgooPullMessage> list = MessageServiceImpl.getInstance().getAllMessages(mChannelId, "" + pageNum, pageSize);
        messageData.messageList = list;
        // With a page size of 10, 7 results mark the last page but exactly 10 do not, so one more
        // request can follow and return fewer results or none.
        if (list == null || list.size() < Integer.valueOf(pageSize)) {
            messageData.isLastPage = true;
        } else {
            messageData.isLastPage = false;
        }
        return messageData;
    }
}
