// Stand-in for the host app's list with a pinned section header: the header view is drawn at the
// top for the first visible row as the adapter configures it, and pushed up by the next section.
package com.alibaba.wireless.widget.pulltorefresh;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PinnedHeaderListView extends ListView {

    /** The adapter of the list tells the header's state for a row and fills the header. */
    public interface PinnedHeaderAdapter {
        /** 0: no header, 1: header shown, 2: the row ends its section, the header is pushed up. */
        int getPinnedHeaderState(int position);

        void configurePinnedHeader(View header, int position, int alpha);
    }

    private View mHeaderView;

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPinnedHeaderView(View view) {
        mHeaderView = view;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        ListAdapter adapter = getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        int position = getFirstVisiblePosition() - getHeaderViewsCount();
        if (mHeaderView == null || !(adapter instanceof PinnedHeaderAdapter) || position < 0
                || getChildCount() == 0) {
            return;
        }
        PinnedHeaderAdapter pinned = (PinnedHeaderAdapter) adapter;
        int state = pinned.getPinnedHeaderState(position);
        if (state == 0) {
            return;
        }
        measureHeader();
        int height = mHeaderView.getMeasuredHeight();
        int y = 0;
        int alpha = 255;
        int bottom = getChildAt(0).getBottom();
        if (state == 2 && bottom < height) {
            y = bottom - height;
            alpha = height == 0 ? 255 : 255 * (height + y) / height;
        }
        pinned.configurePinnedHeader(mHeaderView, position, alpha);
        // The text may have changed, so measure again before drawing.
        measureHeader();
        canvas.save();
        canvas.translate(0, y);
        mHeaderView.draw(canvas);
        canvas.restore();
    }

    private void measureHeader() {
        mHeaderView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mHeaderView.layout(0, 0, getWidth(), mHeaderView.getMeasuredHeight());
    }
}
