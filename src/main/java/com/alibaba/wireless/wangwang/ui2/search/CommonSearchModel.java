/*
 * Gathers the searchable items: all friends from the contact service, followed by the locally
 * stored tribes. Either list is skipped when null or empty, so the result is never null.
 * getDefaultData returns null, which SearchPresenter.loadData replaces with an empty list, so no
 * rows show before a key is typed.
 */
package com.alibaba.wireless.wangwang.ui2.search;

import com.alibaba.wireless.wangwang.model.TribeModel;
import com.alibaba.wireless.wangwang.model.UserModel;
import com.alibaba.wireless.wangwang.service2.WWServiceManager;
import com.alibaba.wireless.wangwang.ui2.share.IBaseData;
import com.alibaba.wireless.wangwang.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class CommonSearchModel implements ISearchModel {

    @Override
    public List<IBaseData> getData() {
        List result = new ArrayList<IBaseData>();

        List<UserModel> friendList = WWServiceManager.getContactService().getAllFriendList();
        if (!CollectionUtil.isEmpty(friendList)) {
            result.addAll(friendList);
        }
        List<TribeModel> triblelist = WWServiceManager.getTribeService().getTribeListFromLocal();
        if (!CollectionUtil.isEmpty(triblelist)) {
            result.addAll(triblelist);
        }

        return result;
    }

    @Override
    public List<IBaseData> getDefaultData() {
        return null;
    }
}
