/*
 * Feeds conversation search results to a recycler list: setList stores the result list, setKey
 * stores the search word, and the adapter creates one ListVH per row and binds the item at each
 * position. ListVH fills the avatar, name, highlighted content and optional remark. On a tap it
 * reads the message list from the item's conversation result data to decide where to go. key is
 * static, so the value last set through setKey on any adapter is the one every holder highlights
 * and passes on.
 */
package com.alibaba.wireless.wangwang.ui2.search;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.ui2.share.AllSearchBaseResultData;
import com.alibaba.wireless.wangwang.ui2.util.SearchUtil;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;
import com.alibaba.wireless.wangwang.util.CollectionUtil;
import com.alibaba.wireless.wangwang.util.WWAliUtil;
import com.alibaba.wireless.widget.ConverterImageView;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;

import java.util.List;

/**
 * 会话搜索结果Recyclerview的adapter
 *
 */
public class ConversationListAdapter extends AliRecyclerAdapter {
    /**
     * Shared by all instances; read at bind time for highlighting and at tap time for navigation.
     */
    public static String key;


    private Activity mContext;

    /**
     * Held by reference, not copied; a null list counts as zero items.
     */
    private List<AllSearchBaseResultData> allSearchBaseResultData;

    public ConversationListAdapter(Activity context) {
        this.mContext = context;
    }

    @Override
    public AliViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent but not attached to it, so the row gets layout params from the
        // parent; the Activity is handed to the holder for navigation.
        View v = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.wave_all_search_conversation_list_item, parent, false);
        return new ListVH(v, mContext);
    }

    @Override
    public void onBindItemViewHolder(AliViewHolder viewHolder, int position) {
        ListVH vh = (ListVH) viewHolder;
        AllSearchBaseResultData searchConversation = getItem(position);
        vh.setItem(searchConversation);
    }

    @Override
    public int getDataItemCount() {
        return allSearchBaseResultData == null ? 0 : allSearchBaseResultData.size();
    }

    public AllSearchBaseResultData getItem(int position) {
        // Returns null for a position at or past the end instead of throwing.
        return position < allSearchBaseResultData.size() ? allSearchBaseResultData.get(position) : null;
    }

    public void setList(List<AllSearchBaseResultData> allSearchBaseResultData) {
        this.allSearchBaseResultData = allSearchBaseResultData;
    }

    public List<AllSearchBaseResultData> getList() {
        return allSearchBaseResultData;
    }


    /**
     * Returns the messages behind a result, or null after a toast. There is one toast variant each
     * for missing result data, a missing MsgData extra and an empty message list, told apart by
     * their punctuation. The extra is cast to SearchUtil.MsgData, so an extra of any other type
     * throws.
     */
    private static List<Message> getMessages(AllSearchBaseResultData searchConversation) {
        List<Message> messages = null;
        if (searchConversation != null && searchConversation.getConversationResultData() != null) {
            SearchUtil.MsgData msgData = (SearchUtil.MsgData) searchConversation.getConversationResultData().getExtra();

            if (msgData == null) {
                ToastUtil.showToast("数据异常!!");
                return null;
            }

            messages = msgData.getMsgList();
            if (CollectionUtil.isEmpty(messages)) {
                ToastUtil.showToast("数据异常!!!");
                return null;
            }
        } else {
            ToastUtil.showToast("数据异常！");
            return null;
        }
        return messages;
    }

    public static class ListVH extends AliViewHolder {
        private TextView viewConversationName;
        private TextView viewConversationContent;
        private TextView viewRemark;

        private ConverterImageView converterConversation;
        /**
         * Each holder fetches its own ImageService reference from ServiceManager.
         */
        private ImageService mImageService = ServiceManager.get(ImageService.class);

        private Activity context;

        public ListVH(View itemView, Activity context) {
            super(itemView);
            this.context = context;
        }

        @Override
        public void initViews(View itemView) {
            viewConversationName = (TextView) itemView.findViewById(R.id.item_name);
            viewConversationContent = (TextView) itemView.findViewById(R.id.item_content);
            viewRemark = (TextView) itemView.findViewById(R.id.item_remark);
            converterConversation = (ConverterImageView) itemView.findViewById(R.id.item_avatar);
        }

        public void setItem(final AllSearchBaseResultData searchConversation) {
            // The literal head paths contact and tribe select bundled avatars; any other non-empty
            // value is loaded through ImageService, and an empty path clears the image.
            if (!TextUtils.isEmpty(searchConversation.getHeadPath())) {
                if (searchConversation.getHeadPath().equals("contact")) {
                    converterConversation.setImageResource(R.drawable.wave_avatar_online);
                } else if (searchConversation.getHeadPath().equals("tribe")) {
                    converterConversation.setImageResource(R.drawable.wave_avatar_qun_online);
                } else {
                    mImageService.bindImage(converterConversation,
                            searchConversation.getHeadPath());
                }
            } else {
                converterConversation.setImageDrawable(null);
            }
            // Each field is set in both branches, so a reused holder keeps nothing from the item
            // it showed before.
            if (!TextUtils.isEmpty(searchConversation.getName())) {
                // The name goes through WWAliUtil.getName before display and is not highlighted,
                // unlike the content and the remark.
                viewConversationName.setText(WWAliUtil.getName(searchConversation.getName()));
            } else {
                viewConversationName.setText("");
            }
            if (!TextUtils.isEmpty(searchConversation.getContent())) {
                SearchStrUtil.showHighlightText(searchConversation.getContent(), key, viewConversationContent);
            } else {
                viewConversationContent.setText("");
            }
            if (!TextUtils.isEmpty(searchConversation.getRemarkName())) {
                viewRemark.setVisibility(View.VISIBLE);
                SearchStrUtil.showHighlightText("(" + searchConversation.getRemarkName() + ")", key, viewRemark);
            } else {
                viewRemark.setVisibility(View.GONE);
            }

            // Messages are looked up when the row is tapped, so a data problem shows its toast
            // then, not when the row appears.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final List<Message> messages = getMessages(searchConversation);
                    /**
                     * 进入到会话界面
                     */
                    if (!CollectionUtil.isEmpty(messages)) {
                        // One message opens the conversation at that result. Several open a list
                        // for the key, scoped to the first message's conversation id; for example,
                        // three hits in one chat lead to the list.
                        if (messages.size() == 1) {
                            WWNavUtil.goConversationSearch(context,
                                    searchConversation.getConversationResultData());
                        } else {
                            /**
                             * 进入到会话列表界面
                             */
                            String conversationId = messages.get(0).getConversationId();
                            WWNavUtil.goConversationList(context, key, conversationId);
                        }
                    }
                }
            });
        }
    }

    public void setKey(String key) {
        // Writes the static field through an instance, so it changes the key for every adapter and
        // holder.
        this.key = key;
    }
}
