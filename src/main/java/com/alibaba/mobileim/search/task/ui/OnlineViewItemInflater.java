/*
 * Base for search result entries shown under a title: subclasses receive a context and title when
 * constructed and handle clicks on the SearchResultData of an entry.
 */
package com.alibaba.mobileim.search.task.ui;

import android.content.Context;

import com.alibaba.mobileim.search.SearchResultData;

public abstract class OnlineViewItemInflater {
	private Context mContext;
	private String title;

	public OnlineViewItemInflater(Context context, String title) {
		this.mContext = context;
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * item点击响应
	 * @param result 点击的item项的对应的search结果 ，具体可以参考SearchResultData
	 */
	public abstract void onItemClick(SearchResultData result);
}
