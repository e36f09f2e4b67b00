// Stand-in for the host MVVM framework's numbered paging: pages 1, 2, 3... counted as they arrive.
package com.alibaba.wireless.mvvm.support.extra.viewmodel.paging;

public abstract class PageIndexPaging<ItemData, Data> implements IPaging<ItemData, Data> {

    private int pagesLoaded;

    @Override
    public void processData(Data data) {
        if (data != null) {
            pagesLoaded++;
        }
    }

    @Override
    public void reset() {
        pagesLoaded = 0;
    }

    @Override
    public String refreshPage() {
        return "1";
    }

    @Override
    public String loadMorePage() {
        return String.valueOf(pagesLoaded + 1);
    }
}
