// Stand-in for the UI kit's single-line list item: an optional group title above a row of head image, title,
// custom views and a right-hand icon, with a divider below.
package com.taobao.qui.component.listitem;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CoSingleLineItemView extends LinearLayout {

    /** Row size: the head image side, in dp. */
    public enum ItemType {
        BIG(48);

        private final int headSizeDp;

        ItemType(int headSizeDp) {
            this.headSizeDp = headSizeDp;
        }
    }

    private static final int PADDING_DP = 12;

    public TextView mGroupTitleView;
    public LinearLayout mCustomLayout;

    private ImageView mHeadImageView;
    private TextView mTitleView;
    private ImageView mRightImageView;
    private View mDivider;
    private int mHeadSize;

    public CoSingleLineItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        int padding = dp(PADDING_DP);

        mGroupTitleView = new TextView(context);
        mGroupTitleView.setPadding(padding, padding / 2, padding, padding / 2);
        mGroupTitleView.setVisibility(GONE);
        addView(mGroupTitleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(padding, padding / 2, padding, padding / 2);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mHeadImageView = new ImageView(context);
        mHeadImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        row.addView(mHeadImageView, new LayoutParams(0, 0));

        mTitleView = new TextView(context);
        mTitleView.setSingleLine(true);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.leftMargin = padding;
        row.addView(mTitleView, titleParams);

        mCustomLayout = new LinearLayout(context);
        mCustomLayout.setOrientation(HORIZONTAL);
        mCustomLayout.setGravity(Gravity.CENTER_VERTICAL);
        row.addView(mCustomLayout, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        mRightImageView = new ImageView(context);
        mRightImageView.setVisibility(GONE);
        row.addView(mRightImageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mDivider = new View(context);
        mDivider.setBackgroundColor(Color.LTGRAY);
        addView(mDivider, new LayoutParams(LayoutParams.MATCH_PARENT, 1));

        setType(ItemType.BIG);
    }

    public void setType(ItemType type) {
        mHeadSize = dp(type.headSizeDp);
        LayoutParams params = (LayoutParams) mHeadImageView.getLayoutParams();
        params.width = mHeadSize;
        params.height = mHeadSize;
        mHeadImageView.setLayoutParams(params);
    }

    /** With a margin the divider starts under the title, without it the divider spans the row. */
    public void showDividerMargin(boolean show) {
        LayoutParams params = (LayoutParams) mDivider.getLayoutParams();
        params.leftMargin = show ? dp(PADDING_DP) * 2 + mHeadSize : 0;
        mDivider.setLayoutParams(params);
    }

    public void addCustomView(View view) {
        mCustomLayout.addView(view);
    }

    public void setGroupTitle(CharSequence title) {
        mGroupTitleView.setText(title);
        mGroupTitleView.setVisibility(VISIBLE);
    }

    public ImageView getHeadImageView() {
        return mHeadImageView;
    }

    public void setTitleText(CharSequence text) {
        mTitleView.setText(text);
    }

    /** A null icon hides the right-hand image. */
    public void setRightImageIcon(Drawable icon) {
        mRightImageView.setImageDrawable(icon);
        mRightImageView.setVisibility(icon == null ? GONE : VISIBLE);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
