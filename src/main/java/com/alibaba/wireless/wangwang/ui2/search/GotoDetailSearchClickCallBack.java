/*
 * Opens a user's info page or a tribe's detail page for a clicked search result, using the item's
 * ID and choosing the page by its data type. Other types, or a null view or data, do nothing.
 */
package com.alibaba.wireless.wangwang.ui2.search;

import android.app.Activity;
import android.view.View;

import com.alibaba.wireless.wangwang.ui2.share.ExecuteOriginalData;
import com.alibaba.wireless.wangwang.ui2.share.IBaseData;
import com.alibaba.wireless.wangwang.ui2.share.ICommandCallBack;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;

public class GotoDetailSearchClickCallBack implements ICommandCallBack {

    @Override
    public void execute(int position, View view, IBaseData data, ExecuteOriginalData sharedata) {
        if (view == null || data == null) {
            return;
        }
        // 1: user, 2: tribe
        if (data.getDataType() == IBaseData.User_Type) {
            WWNavUtil.startActivityToUserInfo(view.getContext(), data.getID());
        } else if (data.getDataType() == IBaseData.Trible_Type) {
            // The cast requires the view's context to be an Activity; the user branch accepts any
            // Context.
            WWNavUtil.startActivityToTribeDetail((Activity) view.getContext(), data.getID());
        }

    }

}
