/*
 * Renders an auto-reply template message inside a chat list item. initView looks up the left
 * container, and bindData runs the base binding first. When the message is a TemplateMessage
 * carrying a CloudAutoReplyTemplateMsg, bindData replaces the container's children with a view
 * built by AutoReplyViewUtils. Any other message leaves the container as it was.
 */
package com.alibaba.wireless.wangwang.ui2.talking.view.chatitem;

import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.mobileim.gingko.model.message.template.BaseTemplateMsg;
import com.alibaba.mobileim.gingko.model.message.template.CloudAutoReplyTemplateMsg;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mobileim.lib.model.message.TemplateMessage;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.service2.TSYKit;
import com.alibaba.wireless.wangwang.ui2.talking.model.TalkingMessageModel;
import com.alibaba.wireless.wangwang.ui2.util.AutoReplyViewUtils;

public class AutoReplyChatItem extends BaseChatItem {
    public RelativeLayout leftTalkingContainer;

    public AutoReplyChatItem(View itemView) {
        super(itemView);

    }

    @Override
    public void initView() {
        super.initView();
        // bindData dereferences this field, so initView has to run before any bind.
        leftTalkingContainer = (RelativeLayout)itemView.findViewById(R.id.left_talking_container);

    }

    @Override
    public void bindData(TalkingMessageModel messageModel) {
        super.bindData(messageModel);

        Message message = messageModel.getMessageModel();

        if(message instanceof com.alibaba.mobileim.lib.model.message.TemplateMessage){
            TemplateMessage templateMessage = (com.alibaba.mobileim.lib.model.message.TemplateMessage)message;
            BaseTemplateMsg templateMsg = templateMessage.getTemplateMsg();
           if(templateMsg instanceof CloudAutoReplyTemplateMsg){
               // The container's context is used so the built views share the item's theme and can
               // start activities from clicks.
               View autoReplyView = AutoReplyViewUtils.getAutoReplyView(leftTalkingContainer.getContext(), TSYKit.getInstance().getIMCore(),message);
               // Clearing first keeps exactly one auto-reply view in the container even when
               // bindData runs again on the same item view.
               leftTalkingContainer.removeAllViews();
               leftTalkingContainer.addView(autoReplyView);
           }

        }

    }

}
