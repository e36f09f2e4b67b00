// Stand-in for the host MVVM framework's paging state: which page to ask for next and whether
// the last page has come.
package com.alibaba.wireless.mvvm.support.extra.viewmodel.paging;

public interface IPaging<ItemData, Data> {

    /** Called with each page that arrived, after reset() for a refresh. */
    void processData(Data data);

    boolean endPaging();

    /** Back to before the first page. */
    void reset();

    String refreshPage();

    String loadMorePage();
}
