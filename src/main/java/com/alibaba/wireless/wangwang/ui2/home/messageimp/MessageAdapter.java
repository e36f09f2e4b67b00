/*
 * Binds recent conversations to list rows and decides where a tap goes. The caller supplies the
 * list with setList and sends the change notice itself. For one-to-one chats, a row takes its
 * avatar and name from the contact service and falls back to the conversation's own fields.
 * getNextUnreadPosition goes round the rows and remembers where it stopped, so repeated calls move
 * from one unread conversation to the next. A tap leads to one of three places: a message-centre
 * channel, the new-friend list, or the chat.
 */
package com.alibaba.wireless.wangwang.ui2.home.messageimp;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.msg.messagev2.impl.ChannelServiceImpl;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.model.ConversationModel;
import com.alibaba.wireless.wangwang.model.UserModel;
import com.alibaba.wireless.wangwang.msg.ui.MessagesActivity;
import com.alibaba.wireless.wangwang.service2.WWServiceManager;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;
import com.alibaba.wireless.wangwang.util.WWAliUtil;
import com.alibaba.wireless.widget.ConverterImageView;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;
import com.alibaba.wireless.widget.view.RedDot;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the recent-conversation list: avatar, name, last message, time and unread count. A tap
 * opens the conversation.
 */
public class MessageAdapter extends AliRecyclerAdapter {

    /**
     * This is an Activity and not a plain Context, because taps start activities from it.
     */
    private Activity mContext;
    /**
     * Null until setList is called; until then getDataItemCount reports 0.
     */
    private List<ConversationModel> mList;
    /**
     * Position returned by the last getNextUnreadPosition call; the next call searches after it.
     */
    private int lastUnreadPosition = -1;

    public MessageAdapter(Activity context) {
        this.mContext = context;
    }

    /**
     * Keeps the caller's list. No change notification is sent here.
     */
    public void setList(List<ConversationModel> list) {
        this.mList = list;
    }

    @Override
    public int getDataItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public AliViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.wave_home_message_list_item, parent, false);
        return new MessageViewHolder(v);
    }

    @Override
    public void onBindItemViewHolder(AliViewHolder viewHolder, int position) {
        ((MessageViewHolder) viewHolder).setItem(mList.get(position));
    }

    /**
     * The next row after the one returned last time that has unread messages, wrapping round to
     * the top; 0 when no row has any.
     */
    public int getNextUnreadPosition() {
        // With an empty list the loop never runs, so the method resets its position and returns 0.
        int count = getDataItemCount();
        for (int i = 1; i <= count; i++) {
            // The search starts one past the last hit and wraps with the modulo. With 5 rows, a
            // last hit of 3 and unread rows 1 and 3: i=1 checks row 4, i=2 checks row 0, and i=3
            // checks row 1 and returns it. The starting value of -1 makes the first search begin
            // at row 0. Letting i reach count means the last hit itself is found again when it is
            // the only unread row.
            int position = (lastUnreadPosition + i) % count;
            if (mList.get(position).getUnReadCount() > 0) {
                lastUnreadPosition = position;
                return position;
            }
        }
        // Reset, so the next search starts again from row 0.
        lastUnreadPosition = -1;
        return 0;
    }

    /**
     * The ids of the one-to-one conversations between the two data positions, both included.
     */
    public List<String> getVisibleUserId(int first, int last) {
        List<String> ids = new ArrayList<String>();
        // first is raised to 0 and the loop stops at the end of the list. So a range past either
        // end, such as -1 to 10 on a six-row list, reads rows 0 to 5.
        for (int i = Math.max(first, 0); i <= last && i < getDataItemCount(); i++) {
            ConversationModel model = mList.get(i);
            // Only P2P conversations are collected, their conversation id used as the user id.
            // Tribes and other types are left out.
            if (model.getConversationType() == YWConversationType.P2P) {
                ids.add(model.getConversationId());
            }
        }
        return ids;
    }

    private class MessageViewHolder extends AliViewHolder {
        private ConverterImageView avatar;
        private TextView name;
        private TextView content;
        private TextView time;
        private RedDot unread;
        private ImageService mImageService = ServiceManager.get(ImageService.class);

        MessageViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initViews(View itemView) {
            avatar = (ConverterImageView) itemView.findViewById(R.id.item_avatar);
            name = (TextView) itemView.findViewById(R.id.item_name);
            content = (TextView) itemView.findViewById(R.id.item_content);
            time = (TextView) itemView.findViewById(R.id.item_time);
            unread = (RedDot) itemView.findViewById(R.id.item_unread);
        }

        void setItem(final ConversationModel model) {
            // The row starts with the conversation's own head path. For a one-to-one chat, a
            // contact known to the contact service replaces it, even with an empty path, and an
            // empty path then gives the default avatar.
            String headPath = model.getHeadPath();
            if (model.getConversationType() == YWConversationType.P2P) {
                UserModel user = WWServiceManager.getContactService().getUserByUserId(model.getConversationId());
                if (user != null) {
                    headPath = user.getHeadPath();
                }
            }
            name.setText(showName(model));
            content.setText(model.getContent());
            // A timestamp of zero or less shows no time.
            time.setText(model.getTimestamp() > 0 ? WWAliUtil.formatMsgDate(model.getTimestamp()) : "");

            // Tribes always show the tribe icon, whatever head path they carry.
            if (model.getConversationType() == YWConversationType.Tribe) {
                avatar.setImageResource(R.drawable.wave_home_avatar_tribe);
            } else if (TextUtils.isEmpty(headPath)) {
                avatar.setImageResource(R.drawable.wave_avatar_online_small);
            } else {
                mImageService.bindImage(avatar, headPath);
            }

            // "point" conversations show a plain dot, the others the count.
            unread.setNum(model.getUnReadCount(), !"point".equals(model.getDisplayMode()));

            // The listener holds this bind's model, so a tap opens the conversation the row was
            // last bound to.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openConversation(model);
                }
            });
        }
    }

    /**
     * The row's name: a contact's nick as the contact service keeps it, else the conversation's
     * name, else the short id.
     */
    private static String showName(ConversationModel model) {
        // Starts from the conversation's own name; only P2P rows are looked up in the contact
        // service.
        String showName = model.getConversationName();
        if (model.getConversationType() == YWConversationType.P2P) {
            UserModel user = WWServiceManager.getContactService().getUserByUserId(model.getConversationId());
            // The contact's nick name wins only when it is not empty; otherwise the conversation
            // name stays.
            if (user != null && !TextUtils.isEmpty(user.getNickName())) {
                showName = user.getNickName();
            }
            // Only P2P rows reach this fallback, so a tribe with no name is returned with its
            // empty name as it is.
            if (TextUtils.isEmpty(showName)) {
                showName = WWAliUtil.getName(model.getConversationId());
            }
        }
        return showName;
    }

    /**
     * A message-centre channel opens its messages, the friend-request conversation the new-friend
     * list; the others open the chat.
     */
    private void openConversation(ConversationModel model) {
        // The channel check comes first, so a conversation whose id names a channel is never
        // opened as a chat or as the friend-request list.
        if (ChannelServiceImpl.getInstance().getChannel(model.getConversationId()) != null) {
            // The message screen is given the channel's id and name as extras.
            mContext.startActivity(new Intent(mContext, MessagesActivity.class).putExtra("key_message_id",
                    model.getConversationId()).putExtra("key_systemmsg_name", model.getConversationName()));
        } else if ("sysfrdreq".equals(model.getConversationId())) {
            WWNavUtil.goNewFriend(mContext);
        } else {
            boolean isTribe = model.getConversationType() == YWConversationType.Tribe;
            // showName is worked out again here, so the chat is opened with the same name the row
            // showed.
            WWNavUtil.startActivityToTalking(mContext, model.getConversationId(), showName(model), isTribe, "MessageBox");
        }
    }
}
