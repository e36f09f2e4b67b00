/*
 * Lists incoming friend requests taken from the system friend-request conversation, under a header
 * that opens add-friend search or phone-contact matching. Because default fetching is turned off,
 * onCreate loads the conversation's messages itself into mDataList and draws them. The adapter
 * routes button taps to accepting a request, row taps to the sender's profile, and long presses to
 * a delete dialog. Accepting and deleting both change mDataList and redraw it through refreshUI.
 * Deletion updates the list first, then removes the stored message on a pool thread.
 */
package com.alibaba.wireless.wangwang.ui2.newfriend;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.lib.model.message.YWSystemMessage;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.service2.TSYKit;
import com.alibaba.wireless.wangwang.service2.WWServiceManager;
import com.alibaba.wireless.wangwang.service2.callback.WXCallBack;
import com.alibaba.wireless.wangwang.ui2.WWBaseListActivity;
import com.alibaba.wireless.wangwang.ui2.stranger.BaseRecylerListAdapter;
import com.alibaba.wireless.wangwang.ui2.stranger.ItemClickAdapter;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;
import com.alibaba.wireless.wangwang.ui2.wwsysmsg.FriendSysMsgAdapter;
import com.alibaba.wireless.wangwang.util.WXAliUtil;

/**
 * 新好友请求列表的Activity
 *
 */
public class NewFriendActivity extends WWBaseListActivity<YWMessage> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finishLoading();
        getData();
    }

    private void getData() {

        YWConversation friendConversation = WWServiceManager.getSysConversationService()
                             .getFriendReqConversation();
        // With no friend-request conversation, nothing is loaded and the list stays as the base
        // activity left it.
        if (friendConversation != null) {
        	// The loader's result becomes mDataList, which every position-based callback below
        	// indexes into.
        	mDataList = friendConversation.getMessageLoader().loadMessage(20, null);
            refreshUI(mDataList);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected String getCommonTitle() {
        return getString(R.string.new_friend);
    }

    /**
     * 是否在InitViews中默认加载数据
     * @return
     */
    @Override
    protected boolean isNeedDefaultFetch(){
        // Turning this off keeps the base activity from loading in its own setup; getData in
        // onCreate supplies the rows.
        return false;
    }

    @Override
    protected View initHeaderView() {
        LayoutInflater inflater= getLayoutInflater();
        View headview = inflater.inflate(R.layout.wave_newfriend_head_layout, null);
        headview.findViewById(R.id.new_friends_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doNewFriend();
            }
        });
        headview.findViewById(R.id.group_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doShopCustomer();
            }
        });
        return headview;
    }

    private void doNewFriend(){
        WWNavUtil.startActivityToAddFriend(this, "", null);
    }

    private void doShopCustomer() {
        WWNavUtil.goMobileContactActivity(this);
    }

    @Override
    protected boolean isNoDataShowNoDataView() {
        return false;
    }

    @Override
    protected BaseRecylerListAdapter<YWMessage> initAdapter(Context context) {
        FriendSysMsgAdapter mNewFriendStyleAdapter = new FriendSysMsgAdapter(this);
        mNewFriendStyleAdapter.setOnItemButtonClickListener(new ItemClickAdapter.OnItemButtonClickListener<YWMessage>() {
            @Override
            public void onItemButtonClick(View view, int position) {
                ackAddFriend(position);
            }
        });
        mNewFriendStyleAdapter.setOnItemClickListener(new ItemClickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                goToUserDetail(position);
            }
        });
        mNewFriendStyleAdapter.setOnItemLongClickListener(new ItemClickAdapter.OnItemLongClickListener<YWMessage>() {
            @Override
            public void onItemLongClick(View view, int position) {

                // A position with no data behind it opens no dialog.
                if (getPositionData(position) != null) {
                    deleteNewFriendRequest(getPositionData(position));
                }
            }
        });
        return mNewFriendStyleAdapter;
    }

    /**
     * Deletion runs only from the dialog's onNegative callback; any other outcome leaves the
     * request in place.
     */
    private void deleteNewFriendRequest(final YWMessage data) {
        WXAliUtil.showNewFriendAddDelete(this, new WXAliUtil.DialogCallback() {
            @Override
            public void onNegative() {
                // The row leaves the list and the screen at once, before the stored message is
                // deleted in the background, so the UI never waits on storage.
                mDataList.remove(data);
                refreshUI(mDataList);
                deleteMessageThisUser(data);
            }
        });
    }

    private void deleteMessageThisUser(final YWMessage message) {
        // The conversation is looked up again inside the task. If none exists then, the row is
        // gone from the screen but the message stays stored.
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {

                YWConversation friendConversation = WWServiceManager.getSysConversationService()
                                .getFriendReqConversation();
                if (friendConversation != null) {
                    friendConversation.getMessageLoader().deleteMessage(message);
                }
            }
        });
    }

    /**
     * 确认添加好友
     * @param position
     */
    private void ackAddFriend(final int position) {
        UTLog.pageButtonClick("NewFriend_AddNewFriend");
        // Each entry at this position must be a YWSystemMessage, or the cast throws
        // ClassCastException before any request is sent.
        final YWSystemMessage data = (YWSystemMessage) mDataList.get(position);
        // Only success is handled; on failure the row keeps its state and can be tapped again.
        WWServiceManager.getContactService().ackAddContact(data.getAuthorUserId(), data.getAuthorAppkey(), true, "", new WXCallBack() {
            @Override
            public void onSuccess(Object... result) {
                IYWContactService contactService = TSYKit.getInstance().getYWContactService();
                // The new sub type is saved through the contact service before the redraw; if the
                // service is unavailable, nothing changes on screen.
                if (contactService != null) {
                    data.setSubType(16);//改变状态,已回复
                    contactService.updateContactSystemMessage(data);
                    refreshUI(mDataList);
                }
            }
        });
    }

    /**
     * The profile is opened by the message's conversation id, and only for a position that has
     * data.
     */
    private void goToUserDetail(int position) {
        if (getPositionData(position) != null) {
            YWMessage data = mDataList.get(position);
            WWNavUtil.startActivityToUserInfo(mContext, data.getConversationId());
        }
    }
}
