/*
 * Makes the single network-search row of the search results: the view is inflated once, and each
 * build sets its text and tap action from the current key.
 */
package com.alibaba.wireless.wangwang.ui2.search;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;

import java.util.Map;

/**
 * 网络查找card: one row that starts the network contact search for the key.
 */
public class NetSearchCard implements AllSearchActivity.ISearchCard {
    /**
     * Stays null until build is called with a context and an inflater.
     */
    private TextView root = null;

    @Override
    public int getSortIndex() {
        // After the contact (0), conversation (1) and tribe (2) cards.
        return 3;
    }

    @Override
    public void build(final Activity context, Object object, LayoutInflater layoutInflater, final String key) {
        if (context == null || layoutInflater == null) {
            return;
        }
        if (root == null) {
            root = (TextView) layoutInflater.inflate(R.layout.wave_search_net_card, null);
        }
        root.setText(context.getString(R.string.wave_search_net_contact, key));
        // Replaced on each build, so a tap searches the latest key.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WWNavUtil.goNetSearch(context, key);
            }
        });
    }

    @Override
    public View getCardView() {
        // Null if build has not yet produced a view.
        return root;
    }

    /**
     * This card takes no parameters.
     */
    @Override
    public void setParams(Map<String, Boolean> params) {
    }
}
