/*
 * Drives a paged list of messages for one channel. The constructor installs a MessagePagingModel
 * bound to the channel id, newPaging decides when loading stops, and item2ItemVM turns each loaded
 * message into its row view model.
 */
package com.alibaba.wireless.wangwang.msg.ui.viewmodel.message;

import com.alibaba.wireless.msg.messagev2.businessmodel.AgooPullMessage;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.support.extra.viewmodel.APagingVM;
import com.alibaba.wireless.mvvm.support.extra.viewmodel.paging.IPaging;
import com.alibaba.wireless.mvvm.support.extra.viewmodel.paging.PageIndexPaging;
import com.alibaba.wireless.wangwang.msg.template.TemplateManager;
import com.alibaba.wireless.wangwang.msg.ui.data.MessageData;

public class MessageListVM extends APagingVM<MessageData, AgooPullMessage, MessageItemVM, MessagePagingModel> {

    protected OBListField list = new OBListField();

    public OBListField getOBListField() {
        return list;
    }

    public MessageListVM(String channelId) {
        MessagePagingModel model = new MessagePagingModel(channelId);
        setModel(model);
    }

    protected IPaging<AgooPullMessage, MessageData> newPaging() {
        return new PageIndexPaging<AgooPullMessage, MessageData>() {

            // Starts true, so endPaging reports the end until a first non-null page arrives. After
            // that it mirrors the isLastPage flag of the latest page, and a null page leaves it
            // unchanged.
            private boolean isLastPage = true;

            @Override
            public void processData(MessageData data) {
                super.processData(data);
                if(data != null){
                    isLastPage = data.isLastPage;
                }
            }

            @Override
            public boolean endPaging() {
                return isLastPage;
            }
        };
    }


    @Override
    public MessageItemVM item2ItemVM(AgooPullMessage data) {
        // The template manager picks the view model class. The cast throws ClassCastException if
        // it returns anything other than a MessageItemVM.
        MessageItemVM vm = (MessageItemVM) TemplateManager.getItemVM(TemplateManager.MESSAGE_LIST, data);
        return vm;
    }
}
