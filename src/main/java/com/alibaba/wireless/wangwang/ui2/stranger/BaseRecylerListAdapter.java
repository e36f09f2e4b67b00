package com.alibaba.wireless.wangwang.ui2.stranger;

import android.content.Context;

import com.alibaba.wireless.widget.recyclerview.indexrecylerview.BaseContactsAdapter;

import java.util.List;

/**
 * The adapter of a WWBaseListActivity: rows are the activity's data list (mContactsData).
 */
public abstract class BaseRecylerListAdapter<T> extends BaseContactsAdapter<T> {

    public BaseRecylerListAdapter(Context context) {
        super(context);
    }

    /**
     * Keeps the caller's list. No change notification is sent here.
     */
    public void setList(List<T> list) {
        mContactsData = list;
    }

    public boolean isLastItem(int position) {
        return position == getDataItemCount() - 1;
    }
}
