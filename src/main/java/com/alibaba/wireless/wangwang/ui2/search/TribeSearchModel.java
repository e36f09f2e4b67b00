/*
 * Search source for tribes only: the locally stored tribe list, replaced by an empty list when
 * null or empty. No default data is given, so the list stays blank until a key is typed.
 */
package com.alibaba.wireless.wangwang.ui2.search;

import com.alibaba.wireless.wangwang.service2.WWServiceManager;
import com.alibaba.wireless.wangwang.ui2.share.IBaseData;
import com.alibaba.wireless.wangwang.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class TribeSearchModel implements ISearchModel {

    @Override
    public List<IBaseData> getData() {
        List triblelist = WWServiceManager.getTribeService().getTribeListFromLocal();
        if (CollectionUtil.isEmpty(triblelist)) {
            triblelist = new ArrayList<IBaseData>();
        }
        return triblelist;
    }

    @Override
    public List<IBaseData> getDefaultData() {
        return null;
    }


}
