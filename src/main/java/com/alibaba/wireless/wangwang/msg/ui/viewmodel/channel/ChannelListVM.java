/*
 * Backs the channel list screen: it gives the paging base class a ChannelPagingModel for one
 * parent channel id, and it maps each ChannelModel to a row view model. Because the paging's end
 * check always returns true, the list is treated as one page.
 */
package com.alibaba.wireless.wangwang.msg.ui.viewmodel.channel;

import com.alibaba.wireless.msg.messagev2.basemodel.ChannelModel;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.support.extra.viewmodel.APagingVM;
import com.alibaba.wireless.mvvm.support.extra.viewmodel.paging.IPaging;
import com.alibaba.wireless.mvvm.support.extra.viewmodel.paging.PageIndexPaging;
import com.alibaba.wireless.wangwang.msg.template.TemplateManager;
import com.alibaba.wireless.wangwang.msg.ui.data.ChannelData;

public class ChannelListVM extends APagingVM<ChannelData, ChannelModel, ChannelItemVM, ChannelPagingModel> {
    /**
     * The list field that observers bind to; getOBListField exposes this same instance.
     */
    protected OBListField list = new OBListField();

    public ChannelListVM(String channelId) {
        setModel(new ChannelPagingModel(channelId));
    }

    public OBListField getOBListField() {
        return list;
    }

    protected IPaging<ChannelModel, ChannelData> newPaging() {
        return new PageIndexPaging<ChannelModel,ChannelData>() {
            @Override
            public boolean endPaging() {
                // Returns true on every call, so the paging reports its end after any load and no
                // later page is requested.
                return true;
            }
        };
    }

    @Override
    public ChannelItemVM item2ItemVM(ChannelModel itemData) {
        // The template manager picks the row view model for the channel-list template; the cast
        // requires that it return a ChannelItemVM.
        return (ChannelItemVM) TemplateManager.getItemVM(TemplateManager.CHANNEL_LIST,itemData);
    }

}
