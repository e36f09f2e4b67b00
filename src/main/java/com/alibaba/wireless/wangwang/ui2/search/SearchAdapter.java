/*
 * Recycler adapter for search results. Each row shows the item's avatar, or a default image when
 * it has no head path, and its search string with the current key highlighted. The activity sets
 * the key and the list, then calls notifyDataSetChanged. Row clicks go to the ViewClick listener
 * with the bound item. getSearchResultIDs gives the IDs of the shown items for the profile
 * refresh.
 */
package com.alibaba.wireless.wangwang.ui2.search;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.ui2.share.IBaseData;
import com.alibaba.wireless.widget.ConverterImageView;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends AliRecyclerAdapter {

    private Context mContext;
    /**
     * Held by reference, not copied; null means no rows.
     */
    private List<IBaseData> mSortUserModelData;
    /**
     * While null, showHighlightText returns early and leaves the row's name view unchanged.
     */
    private String searchString;
    private SearchAdapter.ViewClick mViewClick;
    private ImageService mImageService;

    public SearchAdapter(Context context) {
        mContext = context;
        mImageService = (ImageService) ServiceManager.get(ImageService.class);
    }

    public void setList(List<IBaseData> data) {
        this.mSortUserModelData = data;
    }

    public void setSearchString(String data) {
        this.searchString = data;
    }

    public List<IBaseData> getList() {
        return mSortUserModelData;
    }

    public void setViewClick(SearchAdapter.ViewClick data) {
        mViewClick = data;
    }

    /**
     * IDs come in row order; with no list the result is empty, not null.
     */
    public List<String> getSearchResultIDs() {
        List<String> ids = new ArrayList<String>();
        if (mSortUserModelData != null) {
            for (IBaseData userModel : mSortUserModelData) {
                ids.add(userModel.getID());
            }
        }
        return ids;
    }

    @Override
    public int getDataItemCount() {
        return mSortUserModelData == null ? 0 : mSortUserModelData.size();
    }

    public IBaseData getItem(int position) {
        // Expects position to be below getDataItemCount.
        return mSortUserModelData == null ? null : mSortUserModelData.get(position);
    }

    @Override
    public AliViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View  v = LayoutInflater.from(parent.getContext()).inflate(R.layout.wave_home_contacts_list_item, parent, false);
        return new SearchViewHolder(v);
    }

    @Override
    public void onBindItemViewHolder(AliViewHolder viewHolder, int position) {
        final IBaseData user = getItem(position);
        SearchViewHolder vh = (SearchViewHolder) viewHolder;
        // A null item leaves the recycled row with its previous avatar, name and click listener.
        if (user != null) {
            String url = user.getHeadPath();
            if (!TextUtils.isEmpty(url)) {
                mImageService.bindImage(vh.headImg, url);
            } else {
                // Resets recycled rows whose item has no avatar, so an earlier image does not
                // remain.
                vh.headImg.setImageResource(R.drawable.wave_avatar_online_small);
            }

            showHighlightText(vh.name, user, searchString);
            // The listener captures this row's item; clicks are dropped until setViewClick has
            // been called.
            vh.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mViewClick != null) {
                        mViewClick.onViewClick(v, user);
                    }
                }
            });
        }
    }

    interface ViewClick {

        public void onViewClick(View view, IBaseData data);
    }

    private void showHighlightText(TextView tv, IBaseData user, String highlightText) {
        if (highlightText == null || tv == null) {
            return;
        }
        String baseText = SearchStrUtil.getSearchString(user);

        // Case-sensitive and first match only. With text "Tom（tom01）" and key "tom", index is 4
        // and the span covers 4 to 7, the ID part, even though the presenter's filter matched
        // case-insensitively.
        int index = baseText.indexOf(highlightText);
        if (index < 0) {
            tv.setText(baseText);
        } else {
            int len = highlightText.length();
            int color = Color.parseColor("#ff7300");
            SpannableString textStr = new SpannableString(baseText);
            textStr.setSpan(new ForegroundColorSpan(color), index, index + len,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.setText(textStr);

        }
    }

    /**
     * Holds a row's avatar and name views; initViews also hides item_detail, so search rows show
     * only those two.
     */
    protected static class SearchViewHolder extends AliRecyclerAdapter.AliViewHolder {

        TextView name;
        ConverterImageView headImg;

        public SearchViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initViews(View itemView) {
            headImg = (ConverterImageView) itemView.findViewById(R.id.item_avatar);
            name = (TextView) itemView.findViewById(R.id.item_name);
            itemView.findViewById(R.id.item_detail).setVisibility(View.GONE);
        }
    }
}
