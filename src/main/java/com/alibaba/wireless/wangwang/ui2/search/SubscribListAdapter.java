/*
 * Displays a list of ChannelInfo entries as recycler rows. The adapter holds a list supplied
 * through setList and a click callback from setOnclik, inflates one row layout per holder, and on
 * each bind passes the item at that position and the callback to ListVH.setItem. setItem looks up
 * the full ChannelModel for the item's id from the ChannelServiceImpl singleton, fills avatar,
 * tags, name and description, and installs a row click handler that reports both objects to the
 * ClickListener. The callback is read at bind time, so a callback set after a row is bound reaches
 * that row only once it is bound again.
 */
package com.alibaba.wireless.wangwang.ui2.search;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.msg.messagev2.basemodel.ChannelModel;
import com.alibaba.wireless.msg.messagev2.impl.ChannelServiceImpl;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.msg.util.TagUtil;
import com.alibaba.wireless.wangwang.ui2.talking.model.ChannelInfo;
import com.alibaba.wireless.wangwang.util.CollectionUtil;
import com.alibaba.wireless.widget.ConverterImageView;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;

import java.util.List;

public class SubscribListAdapter extends AliRecyclerAdapter {
    /**
     * The Activity supplies the application context for inflation and is also handed to every
     * holder.
     */
    private Activity mContext;
    private List<ChannelInfo> channelInfoList;
    private ClickListener clickListener;

    public SubscribListAdapter(Activity mContext) {
        this.mContext = mContext;
    }

    public void setOnclik(ClickListener onclick) {
        clickListener = onclick;
    }

    @Override
    public AliViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int i) {
        // Inflates against the parent with attachToRoot false, so the parent's layout params apply
        // while the RecyclerView attaches the row itself.
        View v = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.ali_distribute_child_item_layout, viewGroup, false);
        return new ListVH(v, mContext);
    }

    @Override
    public void onBindItemViewHolder(AliViewHolder aliViewHolder, int i) {
        ListVH holder = (ListVH) aliViewHolder;
        // getItem can return null for an out-of-range position, and setItem then returns without
        // changing the row.
        ChannelInfo data = getItem(i);
        holder.setItem(data, clickListener);
    }
    @Override
    public int getDataItemCount() {
        // A list that was never set counts as zero rows, so the adapter can be attached before
        // setList.
        return channelInfoList == null ? 0 : channelInfoList.size();
    }

    /**
     * Returns null for any position at or past the list size, for example position 4 in a 4-item
     * list.
     */
    public ChannelInfo getItem(int position) {
        if (position < channelInfoList.size()) {
            return channelInfoList.get(position);
        } else {
            return null;
        }
    }

    /**
     * Keeps a reference to the caller's list rather than a copy, so later changes to that list
     * change what the adapter reports.
     */
    public void setList(List<ChannelInfo> channelInfos) {
        channelInfoList = channelInfos;
    }

    public List<ChannelInfo> getList() {
        return channelInfoList;
    }

    public static class ListVH extends AliRecyclerAdapter.AliViewHolder {
        private TextView viewDistributeName;
        private TextView viewDistributeContent;
        private ConverterImageView converterSubscrib;
        private ImageView viewClick;
        private Activity context;
        private TextView viewTags;
        /**
         * The image loader is looked up once per holder from the service registry and is used to
         * fetch channel icons by URL.
         */
        private ImageService mImageService= (ImageService) ServiceManager.get(ImageService.class);
        public ListVH(View itemView, Activity context) {
            super(itemView);
            this.context = context;
        }

        @Override
        public void initViews(View itemView) {
            converterSubscrib = (ConverterImageView) itemView.findViewById(R.id.item_distribute_avatar);
            viewDistributeName = (TextView) itemView.findViewById(R.id.item_distribute_name);
            viewTags=(TextView) itemView.findViewById(R.id.item_tag);
            viewDistributeContent = (TextView) itemView.findViewById(R.id.item_distribute_detail);
            viewClick = (ImageView) itemView.findViewById(R.id.item_distribute_click);
        }



        /**
         * Both the ChannelInfo and its ChannelModel must be present. If either is missing, the
         * method returns before touching any view, so the row keeps its earlier content and click
         * handler.
         */
        public void setItem(final ChannelInfo channelInfo, final ClickListener clickListener) {
            if (channelInfo == null) return;
            // Name and icon come from the channel model found by id, while tags and description
            // come from the ChannelInfo itself.
            final ChannelModel channelModel = ChannelServiceImpl.getInstance().getChannel(channelInfo.id);
            if (channelModel == null) return;
            String iconUrl = channelModel.getChannelIconUrl();
            if (!TextUtils.isEmpty(iconUrl)) {
                mImageService.bindImage(converterSubscrib, iconUrl);
            } else {
                // An empty or missing icon URL falls back to the bundled avatar drawable instead
                // of keeping the previous image.
                converterSubscrib.setImageResource(R.drawable.wave_avatar_online);
            }
            List<String> tags=channelInfo.tagList;
            // The tag text is cleared when there are no tags.
            if(!CollectionUtil.isEmpty(tags)){
                viewTags.setText(TagUtil.getContentWithTagList(tags));
            } else {
                viewTags.setText("");
            }
            viewDistributeName.setText(channelModel.getChannelName());
            viewDistributeContent.setText(channelInfo.desc);
            if (itemView != null) {
                // A fresh listener is set on each bind, so a click reports the item currently
                // bound, not one from an earlier binding of this recycled view.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The callback captured at bind time may be null, and clicks are then
                        // ignored.
                        if (clickListener != null) {
                            clickListener.onclick(channelInfo, channelModel);
                        }
                    }
                });
            }
        }
    }

    public static interface ClickListener {
        void onclick(ChannelInfo channelInfo, ChannelModel channelModel);
    }
}
