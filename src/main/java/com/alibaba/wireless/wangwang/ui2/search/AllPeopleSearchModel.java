/*
 * Supplies the default list for the all-contact search, which is the conversation service's
 * conversations in their original order. The searchable data itself is still inherited from
 * CommonSearchModel.getData.
 */
package com.alibaba.wireless.wangwang.ui2.search;

import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.wireless.wangwang.model.ConversationModel;
import com.alibaba.wireless.wangwang.service2.WWServiceManager;
import com.alibaba.wireless.wangwang.ui2.share.IBaseData;
import com.alibaba.wireless.wangwang.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class AllPeopleSearchModel extends CommonSearchModel {

    @Override
    public List<IBaseData> getDefaultData() {
        List<IBaseData> resultlist = new ArrayList<IBaseData>();
        List<ConversationModel> datalist = WWServiceManager.getConversationService().getConversationList();
        if (!CollectionUtil.isEmpty(datalist)) {
            for (int i = 0; i < datalist.size(); i++) {
                // Custom conversations are left out; a null or empty conversation list yields an
                // empty, non-null list.
                if (datalist.get(i).getConversationType() != YWConversationType.Custom) {
                    resultlist.add(datalist.get(i));
                }
            }
        }
        return resultlist;
    }
}
