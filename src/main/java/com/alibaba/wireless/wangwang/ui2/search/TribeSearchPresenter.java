/*
 * Search presenter backed by TribeSearchModel, chosen by the onlyTrible type extra.
 */
package com.alibaba.wireless.wangwang.ui2.search;

public class TribeSearchPresenter extends SearchPresenter {

    public TribeSearchPresenter(ISearchView view) {
        super(view);
    }

    @Override
    public ISearchModel createModel() {
        return new TribeSearchModel();
    }
}
