/*
 * Builds the message section of the search screen: build renders conversation results into a card
 * view that is inflated once and reused, and getCardView returns that view. Two flags from
 * setParams change the layout: one lifts the three-row cap, the other hides the title, the more
 * link and the divider. Since build reads the flags on every call, setParams must run before build
 * for them to take effect. Each row shows an avatar, a name, highlighted content and a remark, and
 * a tap opens either the single matching conversation or a list of matches.
 */
package com.alibaba.wireless.wangwang.ui2.search;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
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

import java.util.List;
import java.util.Map;

/**
 * 消息搜索card
 *
 */
public class ConversationSearchCard implements AllSearchActivity.ISearchCard {

    public static String KEY_SHOW_TITLE_AND_MORE = "show_titile_and_more"; //控制是显示更多以及标题的参数key,true表示显示，false表示不显示

    /**
     * True caps the card at three rows and false shows every result; like the key above, it counts
     * as true when params is null.
     */
    public static String KEY_NUMBER_LIMIT = "key_number_limit";

    private LinearLayout root = null;
    private Object data = null;
    private ImageService imageService = null;
    /**
     * Null until setParams is called; after that, build takes both flags from it.
     */
    private Map<String, Boolean> params;

    public ConversationSearchCard() {
        imageService = ServiceManager.get(ImageService.class);
    }

    @Override
    public int getSortIndex() {
        // Fixed at 1, distinct from the 0 of ContactSearchCard.
        return 1;
    }

    @Override
    public void build(final Activity context, Object object, LayoutInflater layoutInflater, final String key) {
        // Missing arguments leave the card unchanged, and before the first successful build root
        // is still null.
        if (context == null || object == null || layoutInflater == null) {
            return;
        }
        boolean isShowTitleAndMore = true;
        boolean numberLimit = true;

        // Both flags start true, so with no params the card shows at most three rows, with the
        // title and the more link.
        if (params != null) {
            isShowTitleAndMore = params.get(KEY_SHOW_TITLE_AND_MORE);
            numberLimit = params.get(KEY_NUMBER_LIMIT);
        }
        if (root == null) {
            // Inflated on the first build only; later builds clear and refill the same view.
            root = (LinearLayout) layoutInflater.inflate(R.layout.wave_search_conversation_card, null);
        }

        final LinearLayout linearLayoutConversationList = (LinearLayout) root.findViewById(R.id.ll_conversation_list);

        List<AllSearchBaseResultData> allSearchBaseResultData = (List<AllSearchBaseResultData>) object;

        if (CollectionUtil.isEmpty(allSearchBaseResultData)) {
            root.setVisibility(View.GONE);
        } else {
            linearLayoutConversationList.removeAllViews();
            int count = allSearchBaseResultData.size();
            // With 5 results, numberLimit true gives 3 rows and false gives 5; with 2 results both
            // give 2.
            count = numberLimit && count >= 3 ? 3 : count;

            for (int i = 0; i < count; i++) {
                final AllSearchBaseResultData searchConversation = allSearchBaseResultData.get(i);
                // A null entry is skipped but still counts toward count.
                if (searchConversation == null) {
                    continue;
                }
                View viewConversation = layoutInflater.inflate(R.layout.wave_all_search_conversation_list_item, null);

                ConverterImageView converterConversation = (ConverterImageView) viewConversation.findViewById(R.id.item_avatar);
                TextView viewConversationName = (TextView) viewConversation.findViewById(R.id.item_name);
                TextView viewConversationContent = (TextView) viewConversation.findViewById(R.id.item_content);
                TextView viewConversationRemark = (TextView) viewConversation.findViewById(R.id.item_remark);
                // The literal values contact and tribe pick bundled avatars and other values load
                // through ImageService; an empty path leaves the layout's image.
                if (!TextUtils.isEmpty(searchConversation.getHeadPath())) {
                    if (searchConversation.getHeadPath().equals("contact")) {
                        converterConversation.setImageResource(R.drawable.wave_avatar_online);
                    } else if (searchConversation.getHeadPath().equals("tribe")) {
                        converterConversation.setImageResource(R.drawable.wave_avatar_qun_online);
                    } else {
                        imageService.bindImage(converterConversation,
                                searchConversation.getHeadPath());
                    }
                }
                if (!TextUtils.isEmpty(searchConversation.getName())) {
                    viewConversationName.setText(WWAliUtil.getName(searchConversation.getName()));
                }
                if (!TextUtils.isEmpty(searchConversation.getContent())) {
                    SearchStrUtil.showHighlightText(searchConversation.getContent(), key, viewConversationContent);
                }
                if (!TextUtils.isEmpty(searchConversation.getRemarkName())) {
                    // The remark view is made visible only when there is a remark; otherwise it
                    // keeps the layout's visibility.
                    viewConversationRemark.setVisibility(View.VISIBLE);
                    SearchStrUtil.showHighlightText("(" + searchConversation.getRemarkName() + ")", key, viewConversationRemark);
                }
                // Messages are read while the card is built, not on tap, so a malformed entry
                // shows its toast during build, and the result is captured for the click listener.
                final List<Message> messages = getMessages(searchConversation);

                viewConversation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        /**
                         * 进入到会话界面
                         */
                        if (!CollectionUtil.isEmpty(messages)) {
                            // One message opens that conversation directly, and more than one
                            // opens a list for key in the first message's conversation; null or
                            // empty does nothing.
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
                linearLayoutConversationList.addView(viewConversation);
            }

            final TextView tvConversationMore = (TextView) root.findViewById(R.id.tv_more_conversation);
            // Uses the full size, not count: with numberLimit false and 5 results, all 5 rows show
            // and the more link is still visible unless the block below hides it.
            if (CollectionUtil.isEmpty(allSearchBaseResultData) || allSearchBaseResultData.size() <= 3) {
                tvConversationMore.setVisibility(View.GONE);
            } else {
                if (allSearchBaseResultData.size() > 3 ) {
                    tvConversationMore.setVisibility(View.VISIBLE);
                    tvConversationMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WWNavUtil.goConversationMoreSearch(context, key);
                        }
                    });
                }
            }

            // Runs after the more link was set up, so hiding here overrides the size check above.
            if (!isShowTitleAndMore) {
                TextView tvConversationTitle = (TextView) root.findViewById(R.id.tv_conversation_title);
                tvConversationTitle.setVisibility(View.GONE);

                // Null-checked because findViewById returns null when the layout has no view with
                // that id.
                if (tvConversationMore != null) {
                    tvConversationMore.setVisibility(View.GONE);
                }

                View viewLine = root.findViewById(R.id.view_line);
                if (viewLine != null) {
                    viewLine.setVisibility(View.GONE);
                }
            }

            // The card is made visible only after its rows and header are ready.
            root.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Applies the same checks and toasts as ConversationListAdapter.getMessages: null with a toast
     * when the entry or its result data is missing, when the extra is null, or when the message
     * list is empty.
     */
    private List<Message> getMessages(AllSearchBaseResultData searchConversation) {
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


    @Override
    public View getCardView() {
        return root;
    }

    @Override
    public void setParams(Map<String, Boolean> params) {
        // Stored by reference and applied on the next build.
        this.params = params;
    }


}
