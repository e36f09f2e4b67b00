/*
 * Hosts the chat message list inside a pull-to-refresh container, together with overlay banners
 * for adding a friend, filling in and sending buyer info, taking a coupon and a guide hint. The
 * constructor inflates the layout, finds the child views and wires the scroll and refresh
 * listeners. initData must run before any scrolling, because it creates the layout manager that
 * move and the scroll listener rely on. Message calls are delegated to TalkingAliRecycleView and
 * are then followed by a move to reposition the list. The banner methods forward clicks to
 * callbacks stored through the setters, so a callback takes effect only if it is set before the
 * banner is wired.
 */
package com.alibaba.wireless.wangwang.ui2.talking.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.mvvm.view.MvvmLinearLayoutManager;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.model.BuyInfoModel;
import com.alibaba.wireless.wangwang.ui2.talking.BuyerInfoLog;
import com.alibaba.wireless.wangwang.ui2.talking.TalkingAliRecycleView;
import com.alibaba.wireless.wangwang.ui2.talking.model.CouponInfoModel;
import com.alibaba.wireless.wangwang.ui2.talking.model.TalkingMessageModel;
import com.alibaba.wireless.wangwang.ui2.talking.presenter.TalkingPresenter;

import java.util.ArrayList;
import java.util.List;

public class TalkingMiddleView extends WWBaseView {

    private TalkingAliRecycleView talkingRecyclerView;
    private AddFriendView addFriendView;
    private WriteBuyerInfoView writeBuyerInfoView;
    private SendBuyerInfoView sendBuyerInfoView;
    private AcquireCouponView acquireCouponView;
    private BuyerinfoHideView buyerinfoHideView;


    private TalkingPresenter talkingPresenter;
    private MvvmLinearLayoutManager linearLayoutManager;


    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * The order matters: the layout must be inflated before initViews can find its children, and
     * initListeners needs the list and refresh views that initViews assigns.
     */
    public TalkingMiddleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setContentView(R.layout.wave_talking_middle_view);
        initViews();
        initListeners();
    }

    private OnClickListener onSendClickListener;
    private OnClickListener onEditClickListener;

    private void initViews() {
        talkingRecyclerView = (TalkingAliRecycleView) findViewById(R.id.message_recycle_view);
        addFriendView = (AddFriendView) findViewById(R.id.wave_add_friend_view);
        writeBuyerInfoView = (WriteBuyerInfoView) findViewById(R.id.buyer_info_write);
        sendBuyerInfoView = (SendBuyerInfoView) findViewById(R.id.buyer_info_send);
        acquireCouponView = (AcquireCouponView) findViewById(R.id.coupon_view_acquire);
        buyerinfoHideView = (BuyerinfoHideView) findViewById(R.id.buyerinfo_hide);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        // The refresh spinner cycles through these four colors while it is shown.
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_purple, android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
    }


    /**
     * Gives the presenter to the list and installs a vertical layout manager on it. Until this
     * runs, linearLayoutManager is null and move does nothing.
     */
    public void initData(TalkingPresenter talkingPresenter, String conversationId, String targetName, boolean isGroupTalking) {
        this.talkingPresenter = talkingPresenter;
        talkingRecyclerView.setPresenter(talkingPresenter);
        linearLayoutManager = new MvvmLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);//false为正向添加，true为反向添加

        talkingRecyclerView.setLayoutManager(linearLayoutManager);
    }


    public void hideAddFriendView() {
        addFriendView.setVisibility(View.GONE);
    }

    /**
     * The change is posted through Handler_ rather than applied immediately. A null content hides
     * the banner instead of showing it.
     */
    public void showAddFriendView( final AddFriendView.ViewContent content) {
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (content == null) {
                    hideAddFriendView();
                    return;
                }
                addFriendView.setVisibility(View.VISIBLE);
                addFriendView.setButtonClickListener(content.mButtonClick);
                addFriendView.setButtonContent(content.mButtonStr);
                addFriendView.setContent(content.mContentStr);
            }
        });
    }

    public void setList(List<TalkingMessageModel> talkingMessageModelList) {
        talkingRecyclerView.setList(talkingMessageModelList);
    }

    /**
     * Wraps the single model in a one-element list for the list's append call. It then pins the
     * new last item to the top edge, so after the append makes the list size 5 the call is move(4,
     * 0).
     */
    public void appendMessage(TalkingMessageModel talkingMessageModel) {
        List<TalkingMessageModel> talkingMessageModelList = new ArrayList<>();
        talkingMessageModelList.add(talkingMessageModel);
        talkingRecyclerView.appendMessageList(talkingMessageModelList);
        move(talkingRecyclerView.getTalkingMessageModelList().size() - 1, 0);
    }

    /**
     * Appends the batch and then jumps to the last item, in the same way as appendMessage.
     */
    public void appendMessages(List<TalkingMessageModel> talkingMessageModelList) {
        talkingRecyclerView.appendMessageList(talkingMessageModelList);
        scrollToBottom();
    }


    /**
     * 向列表头部添加聊天消息
     */
    public void appendTalkingMessagesFront(List<TalkingMessageModel> messageModelList) {
        // A null or empty batch returns before anything is inserted or scrolled.
        if (messageModelList == null || messageModelList.size() == 0) {
            return;
        }
        talkingRecyclerView.appendMessageListFront(messageModelList);
        // After k older messages are inserted at the front, index k holds the message that used to
        // be first. Pinning it 40dp below the top keeps the reader's place: with 10 prepended,
        // item 10 lands 40dp down.
        move(messageModelList.size(), DisplayUtil.dipToPixel(40));
    }

    /**
     * There is no range check here; an out-of-range position fails in the list's own get.
     */
    public TalkingMessageModel getItem(int position) {
        return talkingRecyclerView.getTalkingMessageModelList().get(position);
    }

    public void remove(TalkingMessageModel talkingMessageModel) {
        talkingRecyclerView.remove(talkingMessageModel);
    }

    public List<TalkingMessageModel> getDataList() {
        return talkingRecyclerView.getTalkingMessageModelList();
    }

    private int mIndex = 0;
    private boolean move = false;

    /**
     * Puts item n at offSet pixels from the top of the list. The list is skipped silently while
     * initData has not run yet.
     */
    public void move(int n, int offSet) {
        if (talkingRecyclerView != null && linearLayoutManager != null) {
            // Stopping an ongoing fling first keeps it from carrying the list away from the jump
            // target.
            talkingRecyclerView.getmRecyclerView().stopScroll();
            linearLayoutManager.scrollToPositionWithOffset(n, offSet);
        }
    }

    public void scrollToBottom() {
        // Uses the index of the last item, which is size minus one, at offset 0.
        move(talkingRecyclerView.getTalkingMessageModelList().size() - 1, 0);
    }


    /**
     * Must run after initViews, since it attaches listeners to the list and refresh views found
     * there.
     */
    private void initListeners() {
        talkingRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (move && newState == 0) {
                    move = false;
                    int n = mIndex - linearLayoutManager.findFirstVisibleItemPosition();
                    if (0 <= n && n < talkingRecyclerView.getmRecyclerView().getChildCount()) {
                        int top = talkingRecyclerView.getmRecyclerView().getChildAt(n).getTop();
                        talkingRecyclerView.getmRecyclerView().smoothScrollBy(0, top);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The first visible position is used only for this verbose log.
                int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                Log.v(TAG, "firstVisibleItem = " + firstVisibleItem);
                // Pull-to-refresh is enabled only while item 0 is laid out with its top at exactly
                // 0, so the gesture cannot fire mid-list. Each scroll re-evaluates this,
                // overriding enableRefresh and unableRefresh.
                if (isFirstViewTop()) {
                    swipeRefreshLayout.setEnabled(true);
                } else {
                    swipeRefreshLayout.setEnabled(false);
                }
                if (move) {
                    move = false;
                    int n = mIndex - linearLayoutManager.findFirstVisibleItemPosition();
                    if (0 <= n && n < talkingRecyclerView.getmRecyclerView().getChildCount()) {
                        int top = talkingRecyclerView.getmRecyclerView().getChildAt(n).getTop();
                        talkingRecyclerView.scrollBy(0, top);
                    }
                }
            }

            // findViewByPosition returns null when item 0 is not laid out, and that case counts as
            // not at top.
            private boolean isFirstViewTop() {
                View topView = linearLayoutManager.findViewByPosition(0);
                if (topView != null && topView.getTop() == 0) {
                    return true;
                }
                return false;
            }

        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Before initData no presenter is set, so the pull does nothing. The spinner stays
                // visible until refreshComplete is called.
                if (talkingPresenter != null) {
                    talkingPresenter.refreshNextPage();
                }

            }
        });

    }

    public void onPause() {
        talkingRecyclerView.onPause();
    }

    /**
     * Hides the refresh spinner.
     */
    public void refreshComplete() {
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Takes effect only until the next scroll, because onScrolled resets the enabled state.
     */
    public void enableRefresh(){
        swipeRefreshLayout.setEnabled(true);
    }
    public void unableRefresh(){
        swipeRefreshLayout.setEnabled(false);
    }


    private static final String TAG = "TalkingMiddleView";

    /**
     * The stored listener sees every event before the children do, and its return value is
     * ignored, so it cannot consume events.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (onTouchListener != null) {
            onTouchListener.onTouch(this, ev);
        }

        boolean isDispatchTouchEvent = true;
        try {
            // An IllegalArgumentException thrown by the normal dispatch is logged and swallowed,
            // and the method then reports the event as handled by returning true.
            isDispatchTouchEvent = super.dispatchTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            Log.e("talkbusinesswangwang", "IllegalArgumentException");
        }

        return isDispatchTouchEvent;
    }

    private OnTouchListener onTouchListener;

    /**
     * Stores the listener instead of passing it to super, so it is called only from
     * dispatchTouchEvent, for all events, including those children consume.
     */
    @Override
    public void setOnTouchListener(OnTouchListener onTouchListener) {
        this.onTouchListener = onTouchListener;
    }

    public void notifyDataSetChanged() {
        talkingRecyclerView.notifyDataSetChanged();
    }

    public void stopVoice() {
        talkingRecyclerView.stopVoice();
    }

    public void scrollToPosition(int position) {
        move(position, 0);
    }

    public void clearMsgList() {
        talkingRecyclerView.clearMsgList();
    }

    public void updateMsgEarlyTime() {

    }

    public boolean isShowAddFriend() {
        // Only GONE counts as hidden; an INVISIBLE banner still reports as shown.
        if(View.GONE == addFriendView.getVisibility()){
            return false;
        }
        return true;
    }

    public View getAddFriendView() {
        return addFriendView;
    }

    //填充对话框
    public void showWriteBuyerInfoViewVisible() {
        // Each call shows the banner, logs an exposure event and re-wires both buttons. A click is
        // logged and forwarded only when the matching listener has been set; otherwise it does
        // nothing.
        if (null != writeBuyerInfoView) {
            writeBuyerInfoView.setVisibility(View.VISIBLE);
            UTLog.pageButtonClick(BuyerInfoLog.WW_CHAT_WINDOW_BUYERINFO_FILL_GUIDE_SHOW);

            writeBuyerInfoView.setWriteUserOnclick(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != onWriteClickListener) {
                        UTLog.pageButtonClick(BuyerInfoLog.WW_CHAT_WINDOW_BUYERINFO_FILL_GUIDE_CLICK);
                        onWriteClickListener.onClick(v);
                    }
                }
            });

            writeBuyerInfoView.setCloseUserOnclick(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != onWriteCloseClickListener) {
                        UTLog.pageButtonClick(BuyerInfoLog.WW_CHAT_WINDOW_BUYERINFO_FILL_GUIDE_CLOSE);
                        onWriteCloseClickListener.onClick(v);
                    }
                }
            });
        }
    }

    //发送消息框
    public void showSendBuyerInfoView(BuyInfoModel buyInfoModel) {
        // Requires a non-null model. It binds the model, opens the banner expanded and routes
        // edit, both send buttons and close to the stored listeners. Both send buttons go to the
        // same onSendClickListener.
        if (null != sendBuyerInfoView && null != buyInfoModel) {
            sendBuyerInfoView.setBuInfoModel(buyInfoModel);
            sendBuyerInfoView.bindDatas();
            showSendBuyerInfoViewSpread();
            sendBuyerInfoView.setOnEditClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != onEditClickListener) {
                        onEditClickListener.onClick(v);
                    }
                }
            });
            sendBuyerInfoView.setOnSendClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != onSendClickListener) {
                        onSendClickListener.onClick(v);
                    }
                }
            });
            sendBuyerInfoView.setOnSend1ClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != onSendClickListener) {
                        onSendClickListener.onClick(v);
                    }
                }
            });
            sendBuyerInfoView.setOnCloseClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != onSendCloseClickListener) {
                        onSendCloseClickListener.onClick(v);
                    }
                }
            });
            // Tapping the expanded area collapses the banner.
            sendBuyerInfoView.setSpreadOncliListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSendBuyerInfoViewShrink();
                }
            });
            sendBuyerInfoView.setVisibility(View.VISIBLE);
            UTLog.pageButtonClick(BuyerInfoLog.WW_CHAT_WINDOW_BUYERINFO_SEND_GUIDE_SHOW);
            // Five seconds after showing, the banner collapses on its own. Every call schedules
            // another collapse, and none of them are cancelled.
            Handler_.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showSendBuyerInfoViewShrink();
                }
            },5000);

        }

    }

    /**
     * Shows the collapsed form and makes a tap on it expand the banner.
     */
    public void showSendBuyerInfoViewShrink() {
        if (null != sendBuyerInfoView) {
            sendBuyerInfoView.setSendUserShrinkVisiblity(View.VISIBLE);
            sendBuyerInfoView.setSendUserSpreadVisiblity(View.GONE);
            sendBuyerInfoView.setShrinkOncliListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSendBuyerInfoViewSpread();

                }
            });
        }
    }

    /**
     * Shows the expanded form. Registering the same shrink listener slot here makes it collapse
     * again, so the slot toggles between the two states.
     */
    public void showSendBuyerInfoViewSpread() {
        if(null != sendBuyerInfoView) {
            sendBuyerInfoView.setSendUserSpreadVisiblity(View.VISIBLE);
            sendBuyerInfoView.setSendUserShrinkVisiblity(View.GONE);
            sendBuyerInfoView.setShrinkOncliListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSendBuyerInfoViewShrink();
                }
            });
        }
    }

    public void setOnSendClickListener(OnClickListener onClickListener) {
        // A null argument is ignored, so a listener once set cannot be cleared through this
        // setter; the same holds for the other listener setters below.
        if (null != onClickListener) {
            this.onSendClickListener = onClickListener;
        }
    }

    public void setOnEditClickListener(OnClickListener onClickListener) {
        if (null != onClickListener) {
            this.onEditClickListener = onClickListener;
        }
    }


    private OnClickListener onSendCloseClickListener;
    private OnClickListener onWriteCloseClickListener;
    private OnClickListener onWriteClickListener;

    public void setOnSendCloseClickListener(OnClickListener onClickListener) {
        if (null != onClickListener) {
            onSendCloseClickListener = onClickListener;
        }
    }

    public void setOnWriteCloseClickListener(OnClickListener onClickListener) {
        if (null != onClickListener) {
            onWriteCloseClickListener = onClickListener;
        }
    }

    public void setOnWriteClickListener(OnClickListener onClickListener) {
        if (null != onClickListener) {
            onWriteClickListener = onClickListener;
        }
    }

    /**
     * Returns null when the send banner is absent; otherwise it returns whatever model that view
     * currently holds.
     */
    public BuyInfoModel getSendBuyerInfoModel() {
        BuyInfoModel buyInfoModel = null;
        if (null != sendBuyerInfoView) {
            buyInfoModel = sendBuyerInfoView.getBuInfoModel();
        }
        return buyInfoModel;
    }

    public void resetWriteBuyerInfoView() {
        if (null != writeBuyerInfoView) {
            writeBuyerInfoView.setVisibility(View.GONE);
        }
    }

    public void resetSendBuyerInfoView() {
        if (null != sendBuyerInfoView) {
            sendBuyerInfoView.setVisibility(View.GONE);
        }
    }

    public void showCouponInfoView(CouponInfoModel couponInfoModel) {
        // Does nothing for a null model. The acquire listener is attached only if it was set
        // before this call; setting it later does not reach a banner already shown.
        if (null != acquireCouponView && null != couponInfoModel) {
            acquireCouponView.setCouponInfoModel(couponInfoModel);
            acquireCouponView.bindDatas();
            acquireCouponView.setVisibility(View.VISIBLE);
            if (null != onAcquireCouponClickListener) {
                acquireCouponView.setOnAcauireCouponListener(onAcquireCouponClickListener);
            }

            // The empty handler makes the coupon banner clickable, so taps on it are consumed
            // rather than reaching the views beneath.
            acquireCouponView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }

    private OnClickListener onAcquireCouponClickListener;

    public void setOnAcquireCouponClickListener(OnClickListener clickListener) {
        if (null != clickListener) {
            onAcquireCouponClickListener = clickListener;
        }
    }

    /**
     * Detaches the coupon banner from its parent, which the cast assumes is a RelativeLayout.
     * After removal the field still refers to the view, so a later showCouponInfoView binds a view
     * that is no longer on screen.
     */
    public void removeCouponInofView() {
        if (null != acquireCouponView) {
            RelativeLayout relative = (RelativeLayout) acquireCouponView.getParent();
            if (null != relative) {
                relative.removeView(acquireCouponView);
            }
        }
    }


    /**
     * 展示引导提示
     */
    public void showGuideView(){
        // Only makes the hint visible; this class never hides it again.
        if(null!=buyerinfoHideView){
            buyerinfoHideView.setVisibility(View.VISIBLE);
        }
    }

}
