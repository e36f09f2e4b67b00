/*
 * Turns a tap in the inherited tribe list into opening that tribe's group chat. TribeListActivity
 * asks createItemClick for the callback that handles its rows.
 */
package com.alibaba.wireless.wangwang.ui2.tribe;

import android.view.View;

import com.alibaba.wireless.wangwang.model.TribeModel;
import com.alibaba.wireless.wangwang.ui2.share.ExecuteOriginalData;
import com.alibaba.wireless.wangwang.ui2.share.IBaseData;
import com.alibaba.wireless.wangwang.ui2.share.ICommandCallBack;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;

/**
 * The tribe list the contacts tab opens: a tap opens the tribe's chat (conversation "tribe" + id).
 */
public class TribeChatListActivity extends TribeListActivity {

    @Override
    public ICommandCallBack createItemClick() {
        return new ICommandCallBack() {
            @Override
            public void execute(int position, View view, IBaseData item, ExecuteOriginalData data) {
                // The conversation id is "tribe" followed by the item's id, so id 123 gives
                // "tribe123". The item is cast to TribeModel, so the list must only pass tribes.
                // true marks a group chat.
                WWNavUtil.startActivityToTalking(view.getContext(), "tribe" + item.getID(),
                        ((TribeModel) item).getTribeName(), true, "MessageBox");
            }
        };
    }
}
