/*
 * Loads the child channels of one parent channel for the paging view model. asyncLoadData first
 * syncs them from the server, then reads the full local list, then asks the main account to
 * refresh its recent system list. mergeData and data2list combine and unwrap results for the base
 * class.
 */
package com.alibaba.wireless.wangwang.msg.ui.viewmodel.channel;

import com.alibaba.wireless.msg.messagev2.basemodel.ChannelModel;
import com.alibaba.wireless.msg.messagev2.impl.ChannelServiceImpl;
import com.alibaba.wireless.mvvm.support.extra.model.APagingModel;
import com.alibaba.wireless.mvvm.support.extra.sdk.MVVMException;
import com.alibaba.wireless.mvvm.support.extra.viewmodel.APagingVM;
import com.alibaba.wireless.wangwang.msg.ui.data.ChannelData;
import com.alibaba.wireless.wangwang.service2.manager.MultiAccountServiceManager;

import java.util.ArrayList;
import java.util.List;

public class ChannelPagingModel extends APagingModel<ChannelData, ChannelModel> {
    private String mChannelId;

    public ChannelPagingModel(String channelId) {
        this.mChannelId = channelId;
    }

    @Override
    public void mergeData(APagingVM.Mode mode, ChannelData newData) {
        // Appends only when both lists exist; if either is null the new channels are dropped. The
        // mode is ignored, so merging always appends.
        if (getData().channelList != null && newData.channelList != null) {
            getData().channelList.addAll(newData.channelList);
        }
    }

    @Override
    public List<ChannelModel> data2list(ChannelData newData) {
        // Gives an empty list in place of null, so callers can iterate without checking.
        return newData.channelList != null ? newData.channelList : new ArrayList<ChannelModel>();
    }

    @Override
    public ChannelData asyncLoadData(APagingVM.Mode mode, String refreshPage, String loadMorePage) throws MVVMException {
        // The remote sync comes before the local read, so the read below sees the synced channels;
        // the page arguments are not used.
        ChannelServiceImpl.getInstance().syncSecondChannelModelsFromRemote(mChannelId);
        ChannelData channelData = new ChannelData();
        channelData.channelList = ChannelServiceImpl.getInstance().getAllChannels(mChannelId);
        // Runs after the channel list is built, and its result does not change the returned data.
        MultiAccountServiceManager.getInstance().getMainAccount().getConversationService().refeshRecentSysList();
        return channelData;
    }
}
