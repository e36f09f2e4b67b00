// Stand-in for the host app's title bar, built in code: a back button, the title (or a custom
// centre view), an optional menu button and a "more" button that opens a popup of MenuInfo
// entries. Tapping an entry calls its listener with its tag.
package com.alibaba.wireless.widget.layout;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class AlibabaTitleBarView extends LinearLayout {

    private final ImageView mBackView;
    // Read by name through reflection in the bundle (WWHomeFragment), keep the name and type.
    private final LinearLayout mCenterLayout;
    private final TextView mTitleView;
    private final ImageView mMenuView;
    private final TextView mMoreView;
    private final List<MenuInfo> mMoreList = new ArrayList<MenuInfo>();
    private int mMoreBtnVisibility = VISIBLE;

    public AlibabaTitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(dp(48));
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }

        mBackView = new ImageView(context);
        // The bundle finds the back button by its resource id v5_common_return.
        int backId = getResources().getIdentifier("v5_common_return", "id", context.getPackageName());
        if (backId != 0) {
            mBackView.setId(backId);
        }
        mBackView.setImageResource(android.R.drawable.ic_menu_revert);
        mBackView.setScaleType(ImageView.ScaleType.CENTER);
        mBackView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
        addView(mBackView, new LayoutParams(dp(48), dp(48)));

        mCenterLayout = new LinearLayout(context);
        mCenterLayout.setGravity(Gravity.CENTER);
        mTitleView = new TextView(context);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTitleView.setTextColor(Color.BLACK);
        mTitleView.setSingleLine(true);
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);
        mCenterLayout.addView(mTitleView);
        addView(mCenterLayout, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));

        mMenuView = new ImageView(context);
        mMenuView.setScaleType(ImageView.ScaleType.CENTER);
        mMenuView.setVisibility(GONE);
        addView(mMenuView, new LayoutParams(dp(48), dp(48)));

        mMoreView = new TextView(context);
        mMoreView.setText("\u00B7\u00B7\u00B7");
        mMoreView.setTextColor(Color.BLACK);
        mMoreView.setGravity(Gravity.CENTER);
        mMoreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreMenu();
            }
        });
        addView(mMoreView, new LayoutParams(dp(48), dp(48)));
        updateMoreBtn();
    }

    /** Type 1 centres the title; any other type puts it at the start, next to the back button. */
    public void setTitleType(int type) {
        mCenterLayout.setGravity(type == 1 ? Gravity.CENTER
                : Gravity.START | Gravity.CENTER_VERTICAL);
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    public void setBackViewVisibility(int visibility) {
        mBackView.setVisibility(visibility);
    }

    /** Replaces the title with the given view. */
    public void setCenterCustomView(View view) {
        mCenterLayout.removeAllViews();
        mCenterLayout.addView(view);
    }

    /** A single icon button on the bar; a tap calls the entry's listener with its tag. */
    public void setBarMenu(final MenuInfo menu) {
        mMenuView.setImageResource(menu.getResId());
        mMenuView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menu.getClickListener() != null) {
                    menu.getClickListener().OnClickListener(menu.getTag());
                }
            }
        });
        mMenuView.setVisibility(VISIBLE);
    }

    public void setMoreBtnBackGround(int resId) {
        mMoreView.setText("");
        mMoreView.setBackgroundResource(resId);
    }

    public void setMoreBtnVisibility(int visibility) {
        mMoreBtnVisibility = visibility;
        updateMoreBtn();
    }

    public void setBarMoreMenu(List<MenuInfo> menus) {
        mMoreList.clear();
        mMoreList.addAll(menus);
        updateMoreBtn();
    }

    public void addMoreModel(MenuInfo menu) {
        mMoreList.add(menu);
        updateMoreBtn();
    }

    public void clearMoreMenu() {
        mMoreList.clear();
        updateMoreBtn();
    }

    public void removeMoreModelByTag(int tag) {
        for (int i = mMoreList.size() - 1; i >= 0; i--) {
            if (mMoreList.get(i).getTag() == tag) {
                mMoreList.remove(i);
            }
        }
        updateMoreBtn();
    }

    /** 0 is fully transparent, 255 opaque. */
    public void setBarBackgroundAlpha(int alpha) {
        Drawable background = getBackground();
        if (background != null) {
            background.mutate().setAlpha(alpha);
        }
    }

    /** Style 1 draws the title and buttons in white (for a dark or see-through bar), others black. */
    public void setBarUIElementColorStyle(int style) {
        int color = style == 1 ? Color.WHITE : Color.BLACK;
        mTitleView.setTextColor(color);
        mMoreView.setTextColor(color);
        if (style == 1) {
            mBackView.setColorFilter(color);
        } else {
            mBackView.clearColorFilter();
        }
    }

    private void updateMoreBtn() {
        mMoreView.setVisibility(mMoreList.isEmpty() ? GONE : mMoreBtnVisibility);
    }

    private void showMoreMenu() {
        final List<MenuInfo> items = new ArrayList<MenuInfo>(mMoreList);
        PopupMenu popup = new PopupMenu(getContext(), mMoreView);
        for (int i = 0; i < items.size(); i++) {
            popup.getMenu().add(Menu.NONE, i, i, items.get(i).getTitle());
        }
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                MenuInfo menu = items.get(item.getItemId());
                if (menu.getClickListener() != null) {
                    menu.getClickListener().OnClickListener(menu.getTag());
                }
                return true;
            }
        });
        popup.show();
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
