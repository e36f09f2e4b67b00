/*
 * Contract for binding the item at a given position from a list of message models.
 */
package com.alibaba.wireless.wangwang.ui2.talking.viewholder;

import com.alibaba.wireless.wangwang.ui2.talking.model.TalkingMessageModel;

import java.util.List;

public interface IBindData {
    void bindData(List<TalkingMessageModel> dataList, int position);
}
