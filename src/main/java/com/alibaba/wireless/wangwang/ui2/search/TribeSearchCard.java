/*
 * Builds the tribe section of the combined search results from a list of AllSearchBaseResultData.
 * The card view is inflated once and reused, so each build call clears the tribe rows and refills
 * them. It shows up to three rows, each with an avatar, a highlighted name and a highlighted id,
 * and each opening its own tribe. A "more" link opens the full tribe search for the keyword when
 * there are more than three results. An empty list hides the whole card, and a null argument makes
 * build return early, leaving the card as it was.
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
import com.alibaba.wireless.wangwang.util.BitmapConvertorCenter;
import com.alibaba.wireless.wangwang.util.CollectionUtil;
import com.alibaba.wireless.widget.ConverterImageView;

import java.util.List;
import java.util.Map;

public class TribeSearchCard implements AllSearchActivity.ISearchCard {

    private LinearLayout root = null;
    private Object data = null;
    private ImageService imageService = (ImageService) ServiceManager.get(ImageService.class);
    public TribeSearchCard() {
    }

    public int getSortIndex() {
        return 2;
    }

    /**
     * The object argument is cast unchecked to a list of AllSearchBaseResultData. The key is the
     * search text, used both for highlighting and for the "more" navigation.
     */
    public void build(final Activity context, Object o, LayoutInflater layoutInflater, final String key) {
        if (context == null || o == null || layoutInflater == null) {
            return;
        }
        if (root == null) {
            // Inflated without a parent, so layout params declared on the card's root element are
            // not applied here.
            root = (LinearLayout)layoutInflater.inflate(R.layout.wave_search_tribe_card, null);
        }

        LinearLayout llTribe = (LinearLayout)root.findViewById(R.id.ll_tribe_list);
        List<AllSearchBaseResultData> searchTribes = (List<AllSearchBaseResultData>)o;

        if (CollectionUtil.isEmpty(searchTribes)) { // 无匹配数据
            root.setVisibility(View.GONE);
            return;
        }

        // Rows from an earlier build are removed first, otherwise a repeated search would append
        // to the old rows.
        llTribe.removeAllViews();

        int count = searchTribes.size(); // 显示群数量
        // Caps the rows at three: 5 results give a count of 3, and 2 results give 2. Null entries
        // are skipped but still use up one of the three slots, so fewer rows can appear.
        count = count >= 3 ? 3 : count;
        for(int i=0; i<count; i++)
        {
            final AllSearchBaseResultData searchTribe = searchTribes.get(i);
            if (searchTribe == null) {
                continue;
            }
            View viewTribe = layoutInflater.inflate(R.layout.wave_all_search_tribe_list_item, null);
            ConverterImageView converterTribe = (ConverterImageView) viewTribe.findViewById(R.id.item_avatar);
            TextView viewTribeName = (TextView)viewTribe.findViewById(R.id.item_name);
            TextView viewTribeContent = (TextView)viewTribe.findViewById(R.id.item_number);

            // Every row gets the circle convertor and the group placeholder image; no remote
            // avatar is loaded for tribes.
            converterTribe.setConvertor(BitmapConvertorCenter.getConvertCricle());
            converterTribe.setImageResource(R.drawable.wave_avatar_qun_online);

            if (!TextUtils.isEmpty(searchTribe.getContent())) {
                viewTribeName.setText(searchTribe.getContent());
                SearchStrUtil.showHighlightText(searchTribe.getContent(), key, viewTribeName);
            }

            if (!TextUtils.isEmpty(searchTribe.getId())) {
                // The id is shown in parentheses and is also highlighted against the keyword, so a
                // search that matches a tribe id is marked.
                SearchStrUtil.showHighlightText("(" + searchTribe.getId() + ")", key, viewTribeContent);
            }



            viewTribe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener captures this row's result, so each row opens its own tribe id.
                    WWNavUtil.goTribeSearch(context, searchTribe.getId());
                }
            });
            llTribe.addView(viewTribe);
        }

        TextView tvMoreTribe = (TextView)root.findViewById(R.id.tv_more_tribe);
        // The link appears only when the results outnumber the three rows shown; with exactly
        // three it stays hidden.
        if (!CollectionUtil.isEmpty(searchTribes) && searchTribes.size() > 3) {
            if (searchTribes.size() > 3) {
                tvMoreTribe.setVisibility(View.VISIBLE);
            }
            tvMoreTribe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WWNavUtil.goTribeMoreSearch(context,key);
                }
            });
        } else {
            tvMoreTribe.setVisibility(View.GONE);
        }
        // Made visible again because an earlier empty result may have hidden the card.
        root.setVisibility(View.VISIBLE);
    }

    public View getCardView() {
        return root;
    }

    public void setParams(Map<String, Boolean> params) {

    }
}
