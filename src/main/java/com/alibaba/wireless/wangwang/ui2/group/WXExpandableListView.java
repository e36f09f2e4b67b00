package com.alibaba.wireless.wangwang.ui2.group;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

/**
 * An expandable list; of it only the adapter interface is used (ContactExpandableListAdapter
 * implements it, and nothing calls it yet).
 */
public class WXExpandableListView extends ExpandableListView {

    public WXExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface WXExpandableListViewAdapter {
        /**
         * Sets up the pinned header for the group at groupPosition while the row at
         * firstVisibleItem is at the top; alpha is the header's opacity (0-255).
         */
        void configureDumyGroupView(View header, int groupPosition, int firstVisibleItem, int alpha);
    }
}
