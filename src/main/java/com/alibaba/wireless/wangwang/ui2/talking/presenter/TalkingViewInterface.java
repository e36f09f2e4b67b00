/*
 * Defines what a chat screen must offer its presenter: adding, removing and listing message
 * models, scrolling, and showing or hiding the no-login, no-network, buyer-info, coupon, guide and
 * add-friend panels. It also returns the typed text and the YWConversation to the caller.
 */
package com.alibaba.wireless.wangwang.ui2.talking.presenter;

import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.wireless.wangwang.model.BuyInfoModel;
import com.alibaba.wireless.wangwang.ui2.YunYing.YunYingInfo;
import com.alibaba.wireless.wangwang.ui2.talking.model.CouponInfoModel;
import com.alibaba.wireless.wangwang.ui2.talking.model.TalkingMessageModel;
import com.alibaba.wireless.wangwang.ui2.talking.view.AddFriendView;

import java.util.List;

public interface TalkingViewInterface {

    void setTribeMemberCount(int count);

    void refreshRecyclerView();

    void clearAllMessage();

    void moveToBottom();

    void moveToposition(int position);

    void remove(TalkingMessageModel model);

    void appendTalkingMessage(TalkingMessageModel model);

    /**
     * There are two overloads: this one takes only a visibility value, and the next one takes the
     * buyer data to show.
     */
    void setSendBuyerInfo(int visible);

    void setSendBuyerInfo(BuyInfoModel buyInfoModel);

    /**
     * There are two bulk insert calls that differ only in name; the second one names the front of
     * the list.
     */
    void appendTalkingMessageList(List<TalkingMessageModel> list);

    void appendTalkingMessageListFront(List<TalkingMessageModel> list);

    void setOnlineStatus(boolean isUserOnline);

    void setCouponAndNewOfferVisibility(int visible);

    void setVoiceBtnVisibility(int visibility);

    void dismissNoLoginView();

    void showNoLoginView();

    void dismissNonetView();

    void showNonetView();

    void closeWriteBuyerInfo();

    void addGuidePage();

    void closeSendBuyerInfo();

    void showSendBuyerInfo(BuyInfoModel buyInfoModel);

    void resetBuyerInfo();

    void showWrietBuyerInfo();

    void removeAll();

    /**
     * enableRefresh and unableRefresh form a pair, and refreshComplete is a separate third call.
     */
    void enableRefresh();

    void unableRefresh();

    void refreshComplete();

    /**
     * Takes a ViewContent like the one AddFriendView.createAddFriend builds, which carries the
     * button text, the body text and the click listener.
     */
    void showAddFriendView(AddFriendView.ViewContent viewContent);

    /**
     * Returns the view's list of message models.
     */
    List<TalkingMessageModel> getDataList();

    String getTextMessage();

    void resetEditText();

    void showCouponinfo(CouponInfoModel couponInfoModel, String rate);

    void showYunYingUI(YunYingInfo yunYingInfo);

    void showTradeView(String oid, String itemId);

    YWConversation getYwConversation();
}
