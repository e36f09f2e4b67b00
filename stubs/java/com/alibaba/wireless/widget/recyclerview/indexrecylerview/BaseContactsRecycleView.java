// Stand-in for the host app's indexed contact list: an AliRecyclerView with a letter bar at its
// right edge (an optional top icon, then the indexer's sections); touching an entry scrolls the
// list to that section (the icon to the top).
package com.alibaba.wireless.widget.recyclerview.indexrecylerview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerView;

public class BaseContactsRecycleView extends AliRecyclerView {

    private final IndexBar mIndexBar;
    private ContactsSectionIndexer mSectionIndexer;
    private Bitmap mTopIcon;
    private String mTopLabel;

    public BaseContactsRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mIndexBar = new IndexBar(context);
        mIndexBar.setVisibility(GONE);
        int width = (int) (24 * getResources().getDisplayMetrics().density);
        addView(mIndexBar, new LayoutParams(width, LayoutParams.MATCH_PARENT, Gravity.END));
    }

    public void setFastScrollEnabled(boolean enabled) {
        mIndexBar.setVisibility(enabled ? VISIBLE : GONE);
    }

    /** An entry above the sections that scrolls to the top; the label is drawn if icon is null. */
    public void addScrollerTopIcon(Bitmap icon, String label) {
        mTopIcon = icon;
        mTopLabel = label;
        mIndexBar.invalidate();
    }

    public ContactsSectionIndexer getSectionIndexer() {
        return mSectionIndexer;
    }

    public void setSectionIndexer(ContactsSectionIndexer indexer) {
        mSectionIndexer = indexer;
        mIndexBar.invalidate();
    }

    private int topCount() {
        return mTopIcon != null || mTopLabel != null ? 1 : 0;
    }

    private int entryCount() {
        return topCount() + (mSectionIndexer == null ? 0 : mSectionIndexer.getSections().length);
    }

    private void scrollToEntry(int entry) {
        int position = 0;
        if (entry >= topCount()) {
            position = mSectionIndexer.getPositionForSection(entry - topCount());
            // Data positions come after the adapter's header row.
            RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
            if (adapter instanceof AliRecyclerAdapter
                    && ((AliRecyclerAdapter) adapter).getCustomHeader() != null) {
                position++;
            }
        }
        RecyclerView.LayoutManager manager = getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) manager).scrollToPositionWithOffset(position, 0);
        } else {
            mRecyclerView.scrollToPosition(position);
        }
    }

    private class IndexBar extends View {

        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        IndexBar(Context context) {
            super(context);
            mPaint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
            mPaint.setTextAlign(Paint.Align.CENTER);
            mPaint.setColor(Color.GRAY);
        }

        private float entryHeight() {
            int count = entryCount();
            return count == 0 ? 0 : Math.min((float) getHeight() / count, mPaint.getTextSize() * 1.6f);
        }

        private float entriesTop() {
            return (getHeight() - entryHeight() * entryCount()) / 2f;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            float height = entryHeight();
            float top = entriesTop();
            float cx = getWidth() / 2f;
            float baseline = -(mPaint.ascent() + mPaint.descent()) / 2f;
            for (int i = 0; i < entryCount(); i++) {
                float cy = top + (i + 0.5f) * height;
                if (i < topCount()) {
                    if (mTopIcon != null) {
                        float half = height * 0.4f;
                        canvas.drawBitmap(mTopIcon, null,
                                new RectF(cx - half, cy - half, cx + half, cy + half), mPaint);
                    } else {
                        canvas.drawText(mTopLabel, cx, cy + baseline, mPaint);
                    }
                } else {
                    String section = (String) mSectionIndexer.getSections()[i - topCount()];
                    canvas.drawText(section, cx, cy + baseline, mPaint);
                }
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            int count = entryCount();
            if (count == 0) {
                return false;
            }
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
                int entry = (int) ((event.getY() - entriesTop()) / entryHeight());
                scrollToEntry(Math.max(0, Math.min(count - 1, entry)));
            }
            return true;
        }
    }
}
