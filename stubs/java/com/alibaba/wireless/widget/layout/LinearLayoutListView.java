// Stand-in for the host app's list laid out in a LinearLayout; the bundle only names its row
// click listener type.
package com.alibaba.wireless.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class LinearLayoutListView extends LinearLayout {

    public interface OnListItemClickListener {
    }

    public LinearLayoutListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
