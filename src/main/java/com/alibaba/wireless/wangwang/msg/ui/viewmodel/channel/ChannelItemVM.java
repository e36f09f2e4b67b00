/*
 * Turns one channel model into the values that a channel list row binds. buildObservableFields
 * fills the text, time, icon, tag and unread fields from the model. The three methods work out row
 * visibilities and the row layout whenever they are read.
 */
package com.alibaba.wireless.wangwang.msg.ui.viewmodel.channel;

import android.view.View;

import com.alibaba.wireless.msg.IMsg;
import com.alibaba.wireless.msg.messagev2.basemodel.ChannelModel;
import com.alibaba.wireless.mvvm.support.extra.viewmodel.AItemVM;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.msg.util.TagUtil;
import com.alibaba.wireless.wangwang.util.WWAliUtil;

public class ChannelItemVM extends AItemVM<ChannelModel> {
    public ChannelItemVM(ChannelModel channelModel) {
        super(channelModel);
    }

    @UIField
    public CharSequence title;
    @UIField
    public String headImage;
    @UIField
    public String time;
    @UIField
    public CharSequence content;
    @UIField
    public int unRead;
    @UIField
    public CharSequence tags;

    /**
     * Must be called before the row binds; until then the fields stay null or zero.
     */
    public void buildObservableFields() {
        time = WWAliUtil.formatMsgDate(getData().getMessage().getSendTime());
        // Example: if the channel has 2 important unread messages, the latest message title gets a
        // highlighted tag in front; with 0 it is shown plain.
        if (getData().getImportantUnreadCnt() > 0) {
            content = TagUtil.getContentWithLightTag("重要", getData().getMessage().getTitle());
        } else {
            content = getData().getMessage().getTitle();
        }
        title = getData().getChannelName();
        headImage = getData().getChannelIconUrl();
        tags = TagUtil.getContentWithTagList(getData().getChannelTagList());
        // in point display mode the unread count is stored negated
        if (!IMsg.DISPLAY_MODE_POINT.equals(getData().getDisplayMode())) {
            unRead = getData().getUnReadCount();
        } else {
            // Example: in point mode, 5 unread is stored as -5, while any other mode stores 5.
            unRead = -getData().getUnReadCount();
        }
    }

    @UIField(bindKey = "topVisibilty")
    public int topVisibilty() {
        // A positive top time marks a pinned channel; INVISIBLE keeps the marker's space, so
        // unpinned rows stay aligned.
        return getData().getTopTime() > 0 ? View.VISIBLE : View.INVISIBLE;
    }

    @UIField(bindKey = "noMsgVisibilty")
    public int noMsgVisibilty() {
        // GONE removes the do-not-disturb marker and its space for channels that are not muted.
        return getData().isDisturb() ? View.VISIBLE : View.GONE;
    }

    @UIField(bindKey = "itemLayout")
    public int itemLayout() {
        return R.layout.darwin_channel_list_item;
    }
}
