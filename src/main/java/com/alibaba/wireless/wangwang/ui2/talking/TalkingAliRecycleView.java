/*
 * Keeps the chat's message models in one list that the inner adapter reads directly. Each change
 * method edits that list in place and then calls notifyDataSetChanged, so every visible row is
 * rebound. For each model, typeOf picks a row type, adding one for sent messages.
 * onCreateItemViewHolder takes that one off again to choose the chat item and whether it uses the
 * left or right layout. Voice rows are recorded when created, so stopVoice and onPause can reach
 * every one the adapter has made.
 */
package com.alibaba.wireless.wangwang.ui2.talking;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.mobileim.channel.constant.WXConstant;
import com.alibaba.mobileim.gingko.model.message.template.CloudAutoReplyTemplateMsg;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mobileim.lib.model.message.TemplateMessage;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.ui2.talking.model.TalkingMessageModel;
import com.alibaba.wireless.wangwang.ui2.talking.presenter.TalkingPresenter;
import com.alibaba.wireless.wangwang.ui2.talking.view.chatitem.AudioChatItem;
import com.alibaba.wireless.wangwang.ui2.talking.view.chatitem.AutoReplyChatItem;
import com.alibaba.wireless.wangwang.ui2.talking.view.chatitem.CommonCardItem;
import com.alibaba.wireless.wangwang.ui2.talking.view.chatitem.GeoChatItem;
import com.alibaba.wireless.wangwang.ui2.talking.view.chatitem.GifImageChatItem;
import com.alibaba.wireless.wangwang.ui2.talking.view.chatitem.ImageChatItem;
import com.alibaba.wireless.wangwang.ui2.talking.view.chatitem.OfferCardItem;
import com.alibaba.wireless.wangwang.ui2.talking.view.chatitem.SysTipChatItem;
import com.alibaba.wireless.wangwang.ui2.talking.view.chatitem.TextChatItem;
import com.alibaba.wireless.wangwang.ui2.talking.view.chatitem.WebChatItem;
import com.alibaba.wireless.wangwang.ui2.talking.viewholder.CardViewHolder;
import com.alibaba.wireless.wangwang.ui2.talking.viewholder.MessageViewHolder;
import com.alibaba.wireless.wangwang.ui2.util.MessageUtil;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat screen's message list. Each entry gets the chat item of its kind (text, image, gif,
 * voice, position, H5 template, auto reply, system tip, offer or common card), on the left for
 * received and on the right for sent messages.
 */
public class TalkingAliRecycleView extends AliRecyclerView {

    /**
     * Mutated in place and never replaced, so the adapter and anyone holding the reference from
     * getTalkingMessageModelList see the same list.
     */
    private final List<TalkingMessageModel> talkingMessageModelList = new ArrayList<TalkingMessageModel>();
    /**
     * Built by the field initializer, so it exists before the constructor body hands it to
     * setAdapter.
     */
    private final TalkingAdapter adapter = new TalkingAdapter();
    /** Voice rows made so far, so a playing one can be stopped. */
    private final List<AudioChatItem> audioChatItems = new ArrayList<AudioChatItem>();

    public TalkingAliRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(adapter);
    }

    /** TalkingMiddleView hands the presenter in; no row of this list calls it, so it is not kept. */
    public void setPresenter(TalkingPresenter presenter) {
    }

    /**
     * mRecyclerView is inherited from AliRecyclerView; this exposes the inner list that does the
     * real scrolling.
     */
    public RecyclerView getmRecyclerView() {
        return mRecyclerView;
    }

    /** Scrolls the message list, not this frame around it. */
    @Override
    public void scrollBy(int x, int y) {
        mRecyclerView.scrollBy(x, y);
    }

    /**
     * Returns the live list, not a copy; edits made through it show only after
     * notifyDataSetChanged.
     */
    public List<TalkingMessageModel> getTalkingMessageModelList() {
        return talkingMessageModelList;
    }

    /**
     * The caller's entries are copied in, so later changes to the caller's list do not reach the
     * rows.
     */
    public void setList(List<TalkingMessageModel> list) {
        talkingMessageModelList.clear();
        talkingMessageModelList.addAll(list);
        adapter.notifyDataSetChanged();
    }

    public void appendMessageList(List<TalkingMessageModel> list) {
        talkingMessageModelList.addAll(list);
        adapter.notifyDataSetChanged();
    }

    /**
     * Inserts the batch before all current rows in its own order; every old row's position shifts
     * by list.size(), which is why the whole set is renotified.
     */
    public void appendMessageListFront(List<TalkingMessageModel> list) {
        talkingMessageModelList.addAll(0, list);
        adapter.notifyDataSetChanged();
    }

    /**
     * Removes only the first entry equal to the model; if none matches, the list is unchanged but
     * rows are still rebound.
     */
    public void remove(TalkingMessageModel talkingMessageModel) {
        talkingMessageModelList.remove(talkingMessageModel);
        adapter.notifyDataSetChanged();
    }

    public void clearMsgList() {
        talkingMessageModelList.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * For callers that changed a model in place without adding or removing entries.
     */
    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Loops over each voice row the adapter has created, including ones not on screen now.
     */
    public void stopVoice() {
        for (AudioChatItem item : audioChatItems) {
            item.stopVoice();
        }
    }

    /** Leaving the screen stops a voice message that is playing. */
    public void onPause() {
        stopVoice();
    }

    // Row types; even for received (left), odd for sent (right). They stay below the adapter's own
    // header/footer types (256-259).
    private static final int TYPE_TEXT = 0;
    private static final int TYPE_IMAGE = 2;
    private static final int TYPE_GIF = 4;
    private static final int TYPE_AUDIO = 6;
    private static final int TYPE_GEO = 8;
    private static final int TYPE_WEB = 10;
    private static final int TYPE_AUTO_REPLY = 12;
    private static final int TYPE_SYS_TIP = 14;
    private static final int TYPE_OFFER = 16;
    private static final int TYPE_COMMON_CARD = 18;

    /**
     * Example: a sent image message gets TYPE_IMAGE + 1 = 3, which onCreateItemViewHolder reads as
     * odd (right) and 3 - 1 = 2 (image). Cards, auto replies and system tips return early without
     * the offset, so they keep one even type for both sides.
     */
    private int typeOf(TalkingMessageModel model) {
        if (model.getType() == TalkingMessageModel.TALKING_MESSAGE_MODEL_OFFER) {
            // An offer-kind model without an OfferModel falls back to the common card.
            return model.getOfferModel() != null ? TYPE_OFFER : TYPE_COMMON_CARD;
        }
        // Every model that is not an offer must carry a Message here; getSubType is called on it
        // without a null check.
        Message message = model.getMessageModel();
        int subType = message.getSubType();
        int type;
        // GIF is tested before the general image test, so a GIF subtype gets the GIF row even if
        // that test would also accept it.
        if (subType == WXConstant.SUB_MSG_TYPE.IM_GIF) {
            type = TYPE_GIF;
        } else if (MessageUtil.isImageMessageType(subType)) {
            type = TYPE_IMAGE;
        } else if (subType == WXConstant.SUB_MSG_TYPE.IM_AUDIO) {
            type = TYPE_AUDIO;
        } else if (MessageUtil.isMapMessageType(subType)) {
            type = TYPE_GEO;
        } else if (MessageUtil.isTemplateMessageType(subType)) {
            // Only a TemplateMessage whose template is a CloudAutoReplyTemplateMsg becomes an
            // auto-reply row; every other template subtype becomes a web row.
            if (message instanceof TemplateMessage
                    && ((TemplateMessage) message).getTemplateMsg() instanceof CloudAutoReplyTemplateMsg) {
                return TYPE_AUTO_REPLY;
            }
            type = TYPE_WEB;
        } else if (subType == WXConstant.SUB_MSG_TYPE.IM_SYSTEM_TIP
                || subType == WXConstant.SUB_MSG_TYPE.IM_SYSTEM) {
            return TYPE_SYS_TIP;
        } else {
            type = TYPE_TEXT;
        }
        // Sent messages take the odd type next to their received one.
        return MessageUtil.isSendMessage(message) ? type + 1 : type;
    }

    private class TalkingAdapter extends AliRecyclerAdapter {

        @Override
        public int getDataItemCount() {
            // Counts only messages; header and footer rows are left to the base adapter.
            return talkingMessageModelList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Positions past the message list keep the base adapter's type, its header/footer
            // range.
            int type = super.getItemViewType(position);
            if (position < talkingMessageModelList.size()) {
                type = typeOf(talkingMessageModelList.get(position));
            }
            return type;
        }

        @Override
        public AliViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            // Odd types are the sent (right-side) variants.
            boolean right = viewType % 2 == 1;
            // Drops the sent offset so both sides share one case; the side is still carried in
            // right.
            switch (viewType - (right ? 1 : 0)) {
                case TYPE_OFFER:
                    return new CardViewHolder(new OfferCardItem(inflate(parent, R.layout.wave_talking_item_offer_card)));
                case TYPE_COMMON_CARD:
                    return new CardViewHolder(new CommonCardItem(inflate(parent, R.layout.wave_talking_item_common_card)));
                case TYPE_IMAGE:
                    return new MessageViewHolder(new ImageChatItem(inflate(parent,
                            right ? R.layout.wave_talking_item_image_right : R.layout.wave_talking_item_image_left)));
                case TYPE_GIF:
                    return new MessageViewHolder(new GifImageChatItem(inflate(parent,
                            right ? R.layout.wave_talking_item_image_right : R.layout.wave_talking_item_image_left)));
                case TYPE_AUDIO:
                    AudioChatItem audioChatItem = new AudioChatItem(inflate(parent,
                            right ? R.layout.wave_talking_item_audio_right : R.layout.wave_talking_item_audio_left));
                    // Registered here so stopVoice can later stop this row's playback.
                    audioChatItems.add(audioChatItem);
                    return new MessageViewHolder(audioChatItem);
                case TYPE_GEO:
                    return new MessageViewHolder(new GeoChatItem(inflate(parent,
                            right ? R.layout.wave_talking_item_geo_right : R.layout.wave_talking_item_geo_left)));
                case TYPE_WEB:
                    return new MessageViewHolder(new WebChatItem(inflate(parent,
                            right ? R.layout.wave_talking_item_web_right : R.layout.wave_talking_item_web_left)));
                case TYPE_AUTO_REPLY:
                    return new MessageViewHolder(new AutoReplyChatItem(inflate(parent, R.layout.wave_talking_item_auto_reply)));
                case TYPE_SYS_TIP:
                    return new MessageViewHolder(new SysTipChatItem(inflate(parent, R.layout.wave_talking_item_sys_tip)));
                // Covers TYPE_TEXT and any type not listed above.
                default:
                    return new MessageViewHolder(new TextChatItem(inflate(parent,
                            right ? R.layout.wave_talking_item_text_right : R.layout.wave_talking_item_text_left)));
            }
        }

        @Override
        public void onBindItemViewHolder(AliViewHolder viewHolder, int position) {
            // Card holders bind a single model; message holders get the whole list and the
            // position.
            if (viewHolder instanceof CardViewHolder) {
                ((CardViewHolder) viewHolder).bindData(talkingMessageModelList.get(position));
            } else {
                ((MessageViewHolder) viewHolder).bindData(talkingMessageModelList, position);
            }
        }

        private View inflate(ViewGroup parent, int layoutId) {
            // attachToRoot is false because the RecyclerView adds the row itself; parent only
            // supplies the layout params.
            return LayoutInflater.from(getContext()).inflate(layoutId, parent, false);
        }
    }
}
