// Stand-in for the host app's contacts adapter: holds the contact rows (mContactsData) and counts
// and returns them by data position; the subclass creates and binds the row views.
package com.alibaba.wireless.widget.recyclerview.indexrecylerview;

import android.content.Context;

import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;

import java.util.List;

public abstract class BaseContactsAdapter<T> extends AliRecyclerAdapter {

    protected Context mContext;

    protected List<T> mContactsData;

    public BaseContactsAdapter(Context context) {
        mContext = context;
    }

    /** Adds data to the end of list and refreshes the rows. */
    public void appendData(List<T> list, List<T> data) {
        if (data != null) {
            list.addAll(data);
            notifyDataSetChanged();
        }
    }

    /** The row at the data position, null past the end or with no data. */
    public T getItem(int position) {
        if (mContactsData == null || position < 0 || position >= mContactsData.size()) {
            return null;
        }
        return mContactsData.get(position);
    }

    @Override
    public int getDataItemCount() {
        return mContactsData == null ? 0 : mContactsData.size();
    }
}
