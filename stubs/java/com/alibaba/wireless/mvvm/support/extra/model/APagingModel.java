// Stand-in for the host MVVM framework's paged model: loads a page off the main thread and keeps
// the data loaded so far, merging each further page into it.
package com.alibaba.wireless.mvvm.support.extra.model;

import com.alibaba.wireless.mvvm.support.extra.sdk.MVVMException;
import com.alibaba.wireless.mvvm.support.extra.viewmodel.APagingVM;

import java.util.List;

public abstract class APagingModel<Data, ItemData> {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public abstract void mergeData(APagingVM.Mode mode, Data data);

    public abstract List<ItemData> data2list(Data data);

    /** Runs on a background thread. */
    public abstract Data asyncLoadData(APagingVM.Mode mode, String refreshPage, String loadMorePage)
            throws MVVMException;
}
