// Stand-in for the host app's row click listener of BaseV7RecyclerViewAdapter.
package com.alibaba.wireless.widget.view.recyclerview;

import android.view.View;

public interface OnItemClickListener<T> {

    void onClick(View v, T data, int position);
}
