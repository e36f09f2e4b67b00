/*
 * Search presenter whose only change is to use ContactSearchModel as its data model.
 */
package com.alibaba.wireless.wangwang.ui2.search;

/**
 * search contact presenter
 * 
 */
public class ContactSearchPresenter extends SearchPresenter {

	public ContactSearchPresenter(ISearchView search) {
		super(search);
	}

	@Override
	public ISearchModel createModel() {
		return new ContactSearchModel();
	}

}
