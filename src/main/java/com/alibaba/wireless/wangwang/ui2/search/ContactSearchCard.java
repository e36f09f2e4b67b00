/*
 * Builds the contact section of the search screen: build takes a list of AllSearchBaseResultData
 * and renders up to three rows into a card view that is inflated once and reused, and getCardView
 * hands that view to the caller. Each row shows an avatar, a highlighted name and an optional
 * remark, and a tap opens that contact's detail. A more link that opens the full contact search is
 * shown only when the list holds more than three entries. getCardView returns null until a build
 * has got past its argument checks, and setParams has no effect.
 */
package com.alibaba.wireless.wangwang.ui2.search;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.ui2.share.AllSearchBaseResultData;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;
import com.alibaba.wireless.wangwang.util.CollectionUtil;
import com.alibaba.wireless.widget.ConverterImageView;

import java.util.List;
import java.util.Map;

/**
 * 通讯录搜索card
 * 
 */
public class ContactSearchCard implements AllSearchActivity.ISearchCard {
    /**
     * Created on the first build that gets past the argument checks and kept for later calls, so
     * each build rewrites the same view.
     */
    private LinearLayout root = null;
    private Object data = null;
    private ImageService imageService = null;

    public ContactSearchCard() {
        imageService = ServiceManager.get(ImageService.class);
    }

    @Override
    public int getSortIndex() {
        // Fixed at 0, while ConversationSearchCard returns 1, so the two cards never share an
        // index.
        return 0;
    }

    @Override
    public void build(final Activity context, Object object, LayoutInflater layoutInflater, final String key) {
        // Any missing argument leaves the card untouched, and root stays null if this happens
        // before the first successful build.
        if (context == null || object == null || layoutInflater == null) {
            return;
        }
        if (root == null) {
            root = (LinearLayout) layoutInflater.inflate(R.layout.wave_search_contact_card, null);
        }

        final LinearLayout linearLayoutContactList = (LinearLayout) root.findViewById(R.id.ll_contact_list);

        data = object;
        // Unchecked cast: object must be a List, and its elements must be AllSearchBaseResultData
        // or reading one throws ClassCastException.
        List<AllSearchBaseResultData> allSearchBaseResultData = (List<AllSearchBaseResultData>) object;

        if (CollectionUtil.isEmpty(allSearchBaseResultData)) {
            root.setVisibility(View.GONE);
        } else {
            root.setVisibility(View.VISIBLE);
            // Rows from a previous build are removed first, since root and its list container are
            // reused.
            linearLayoutContactList.removeAllViews();
            int count = allSearchBaseResultData.size();
            // Caps the rows at three: with 5 results count becomes 3, with 2 it stays 2.
            count = count >= 3 ? 3 : count;

            for (int i = 0; i < count; i++) {
                final AllSearchBaseResultData searchContact = allSearchBaseResultData.get(i);
                if (searchContact == null) {
                    // A null entry is skipped but still uses one of the three slots, so fewer than
                    // three rows can appear.
                    continue;
                }
                View viewContact = layoutInflater.inflate(R.layout.wave_all_search_contacts_list_item, null);

                ConverterImageView converterContact = (ConverterImageView) viewContact.findViewById(R.id.item_avatar);
                TextView viewContactName = (TextView) viewContact.findViewById(R.id.item_name);
                TextView viewContactRemarkName = (TextView) viewContact.findViewById(R.id.item_remark_name);

                if (!TextUtils.isEmpty(searchContact.getHeadPath())) {
                    imageService.bindImage(converterContact,
                            searchContact.getHeadPath());
                } else {
                    // With no avatar path, the bundled default avatar is set as the background
                    // instead of loading an image.
                    converterContact.setBackgroundResource(R.drawable.wave_avatar_online_small);
                }

                if (!TextUtils.isEmpty(searchContact.getContent())) {
                    // The name is written with the search key highlighted; an empty name leaves
                    // the freshly inflated view's default text.
                    SearchStrUtil.showHighlightText(searchContact.getContent(), key, viewContactName);
                }

                if (!TextUtils.isEmpty(searchContact.getRemarkName())) {
                    // The remark is wrapped in parentheses before highlighting, e.g. remark Tom is
                    // shown as (Tom).
                    String remark = "(" + searchContact.getRemarkName() + ")" ;
                    SearchStrUtil.showHighlightText(remark, key, viewContactRemarkName);
                }

                viewContact.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // searchContact and context are captured as finals, so each row's tap
                        // opens the detail for that row's own id.
                        WWNavUtil.goContactDetailSearch(context,
                                searchContact.getId());
                    }
                });

                linearLayoutContactList.addView(viewContact);
            }

            final TextView tvContact = (TextView) root.findViewById(R.id.tv_more_contact);
            // The link depends on the full list size, not on count: 4 results give 3 rows plus the
            // link, while 3 results give no link.
            if (CollectionUtil.isEmpty(allSearchBaseResultData) || allSearchBaseResultData.size() <= 3) {
                tvContact.setVisibility(View.GONE);
            } else {
                if (allSearchBaseResultData.size() > 3 ) {
                    tvContact.setVisibility(View.VISIBLE);
                    tvContact.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WWNavUtil.goContactMoreSearch(context, key);
                        }
                    });
                }
            }
        }
    }


    @Override
    public View getCardView() {
        // Null until build has inflated the layout.
        return root;
    }

    /**
     * This card takes no parameters, so the map is ignored.
     */
    @Override
    public void setParams(Map<String, Boolean> params) {
    }


}
