/*
 * Adapts a BaseChatItem to the recycler adapter's view holder. The chat-item constructor wraps the
 * item's view and runs its initView once. bindData binds the message at a position and then sets
 * the loading and failure indicators from its send state. The single-view constructor leaves
 * baseChatItem null, so bindData must only be called on holders built from a chat item.
 */
package com.alibaba.wireless.wangwang.ui2.talking.viewholder;

import android.view.View;

import com.alibaba.mobileim.conversation.YWMessageType;
import com.alibaba.wireless.wangwang.ui2.talking.model.TalkingMessageModel;
import com.alibaba.wireless.wangwang.ui2.talking.view.chatitem.BaseChatItem;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;

import java.util.List;

/**
 * 消息项的ViewHolder
 *
 */

public class MessageViewHolder extends AliRecyclerAdapter.AliViewHolder {
    private BaseChatItem baseChatItem;

    public MessageViewHolder(final View itemView) {
        super(itemView);
    }

    public MessageViewHolder(BaseChatItem baseChatItem) {
        super(baseChatItem.getView());
        this.baseChatItem = baseChatItem;

        // Runs once per holder, before any bindData, so the item's views are already looked up
        // when data arrives.
        baseChatItem.initView();
    }

    public void initViews(View itemView) {
    }

    public void bindData(List<TalkingMessageModel> msgList, final int position) {

        final TalkingMessageModel talkingMessageModel = msgList.get(position);

        baseChatItem.bindData(talkingMessageModel);

        // Sending shows the spinner and hides the failure mark. Any state other than sended or
        // received shows the failure mark. Sended and received hide both.
        if (YWMessageType.SendState.sending == talkingMessageModel.getMessageModel().getHasSend()) {
            baseChatItem.showLoading();
            baseChatItem.dismissFail();
        } else if (YWMessageType.SendState.sended != talkingMessageModel.getMessageModel().getHasSend()
                && YWMessageType.SendState.received != talkingMessageModel.getMessageModel().getHasSend()) {
            baseChatItem.showFail();
            baseChatItem.dismissLoading();
        } else {
            baseChatItem.dismissLoading();
            baseChatItem.dismissFail();
        }
    }

}
