/*
 * Shows tribes as rows of the shared contacts layout, with the list held in the base adapter's
 * mContactsData. onCreateItemViewHolder inflates a row and wraps it in a TribeViewHolder.
 * onBindItemViewHolder fills that holder from getItem and sends a tap to the ItemClick given by
 * setItemClick. setItemClick must be called before any row can be tapped, because the listener
 * calls it directly.
 */
package com.alibaba.wireless.wangwang.ui2.tribe;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.model.TribeModel;
import com.alibaba.wireless.wangwang.ui2.ItemClick;
import com.alibaba.wireless.widget.ConverterImageView;
import com.alibaba.wireless.widget.recyclerview.indexrecylerview.BaseContactsAdapter;

import java.util.List;

/**
 * Rows of the tribe list: icon, name and bulletin. Taps go to the ItemClick set.
 */
public class TribeAdapter extends BaseContactsAdapter<TribeModel> {

    private ItemClick itemClick;

    public TribeAdapter(Context context) {
        super(context);
    }

    /**
     * Keeps the caller's list. No change notification is sent here.
     */
    public void setList(List<TribeModel> list) {
        // This stores the caller's list object, not a copy. After replacing or editing it, the
        // caller must notify the adapter itself.
        mContactsData = list;
    }

    public void setItemClick(ItemClick itemClick) {
        this.itemClick = itemClick;
    }

    @Override
    public AliViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.wave_home_contacts_list_item, parent, false);
        return new TribeViewHolder(v);
    }

    @Override
    public void onBindItemViewHolder(AliViewHolder viewHolder, final int position) {
        // position and tribe are captured at bind time. A recycled holder is rebound and gets a
        // new listener, so a tap reports the row as it was last bound.
        final TribeModel tribe = getItem(position);
        ((TribeViewHolder) viewHolder).setItem(tribe);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClick.onItemClick(position, v, tribe);
            }
        });
    }

    private static class TribeViewHolder extends AliViewHolder {
        private ConverterImageView icon;
        private TextView name;
        private TextView detail;
        /**
         * The image service is looked up once, when each holder is created, and is reused on every
         * bind.
         */
        private ImageService mImageService = ServiceManager.get(ImageService.class);

        TribeViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initViews(View itemView) {
            icon = (ConverterImageView) itemView.findViewById(R.id.item_avatar);
            name = (TextView) itemView.findViewById(R.id.item_name);
            detail = (TextView) itemView.findViewById(R.id.item_detail);
        }

        void setItem(TribeModel tribe) {
            name.setText(tribe.getTribeName());
            detail.setText(tribe.getTribeBulletin());
            // A null or empty icon URL shows the bundled tribe drawable. Any other value is loaded
            // into the view by the image service.
            if (TextUtils.isEmpty(tribe.getTribeIcon())) {
                icon.setImageResource(R.drawable.wave_kongyemian_icon_wangwangqun);
            } else {
                mImageService.bindImage(icon, tribe.getTribeIcon());
            }
        }
    }
}
