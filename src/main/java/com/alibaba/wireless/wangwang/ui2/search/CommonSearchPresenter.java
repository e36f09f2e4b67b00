/*
 * Search presenter backed by CommonSearchModel, used when the activity's type extra is common or
 * absent.
 */
package com.alibaba.wireless.wangwang.ui2.search;

public class CommonSearchPresenter extends SearchPresenter {

    public CommonSearchPresenter(ISearchView view) {
        super(view);
    }

    @Override
    public ISearchModel createModel() {
        return new CommonSearchModel();
    }
}
