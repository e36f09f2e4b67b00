package com.alibaba.mobileim.search.task.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.mobileim.search.SearchResultData;

/**
 * Subclasses build one row per search result and handle its click. mContext is package-visible, so
 * subclasses in this package can use it to inflate views.
 */
public abstract class TaskViewInflater {
	Context mContext;
	
	public TaskViewInflater(Context context){
		this.mContext = context;
	}
	
    /**
     * 构造查询出来结果的view
     * @param convertView 缓存view，如果缓存为空则该参数为空
     * @param parent 父view
     * @param position 该item的位置
     * @param result 该item的结果
     * @return 该item的view
     */
	public abstract View inflateView(View convertView, ViewGroup parent, int position, Object result);
	
	/**
	 * item点击响应
	 * @param result 点击的item项的对应的search结果 ，具体可以参考SearchResultData
	 */
	public abstract void onItemClick(SearchResultData result);
}
