/*
 * Search presenter whose model is AllPeopleSearchModel, which adds recent non-custom conversations
 * as the default list.
 */
package com.alibaba.wireless.wangwang.ui2.search;

public class AllPeopleSearchPresenter extends SearchPresenter {

    public AllPeopleSearchPresenter(ISearchView view) {
        super(view);
    }

    @Override
    public ISearchModel createModel() {
        return new AllPeopleSearchModel();
    }
}
