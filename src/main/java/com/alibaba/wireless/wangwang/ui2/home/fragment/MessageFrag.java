/*
 * Shows the recent-conversation list in a pull-to-refresh recycler view, with an optional ad view
 * placed above it. The lifecycle matches the contacts page: onCreateView builds the views and
 * adapter, and onActivityCreated adds the scroll listener and the EventBus subscription. Each
 * ConversationChangeEvent reloads the full conversation list from the service on the main thread,
 * and then refreshVisibleItem runs. refreshVisibleItem asks for user profiles and online status
 * for the rows on screen, and redraws when either reply comes back. scrollToUnread jumps the list
 * to the adapter's next unread conversation.
 */
package com.alibaba.wireless.wangwang.ui2.home.fragment;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.mvvm.view.MvvmLinearLayoutManager;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.listener.RangeDataChangeListener;
import com.alibaba.wireless.wangwang.model.ConversationModel;
import com.alibaba.wireless.wangwang.model.UserModel;
import com.alibaba.wireless.wangwang.service2.WWServiceManager;
import com.alibaba.wireless.wangwang.service2.conversation.IConversationService;
import com.alibaba.wireless.wangwang.service2.event.ConversationChangeEvent;
import com.alibaba.wireless.wangwang.ui2.WWBundleBaseFragment;
import com.alibaba.wireless.wangwang.ui2.home.messageimp.MessageAdapter;
import com.alibaba.wireless.widget.loadinglayout.Loading1688Layout;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

public class MessageFrag extends WWBundleBaseFragment{

    private AliRecyclerView recyclerView;
    private MessageAdapter mAdapter;
    private View adView;
    /**
     * Taken once when the fragment is constructed and used for refreshes. refreshVisibleItem
     * instead fetches the service from WWServiceManager again on each call.
     */
    private IConversationService conversationService = WWServiceManager.getConversationService();
    private Loading1688Layout loading;

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // scrolling stopped
            if (newState == 0) {
                refreshVisibleItem();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppMonitor.Stat.begin("WangWang", "RecentContactList", "totalTime");
        AppMonitor.Stat.begin("WangWang", "RecentContactList", "onCreateInitTime");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated against the container without attaching, so the layout params from the XML root
        // are kept.
        ViewGroup parent = (ViewGroup) inflater.inflate(R.layout.wave_frag_message, container, false);
        initViews(parent);
        bindDatas();
        // setAdView must be called before onCreateView for the ad to appear. The ad is first
        // detached from any earlier parent, because addView throws when a child already has a
        // parent, which happens when the view is rebuilt. Index 0 makes the ad the layout's first
        // child.
        if(adView != null){
            if(adView.getParent() instanceof ViewGroup){
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            parent.addView(adView, 0);
        }
        return parent;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void initViews(View view) {
        recyclerView = (AliRecyclerView) view.findViewById(R.id.wave_frag_message_recycler_view);
        loading = (Loading1688Layout) view.findViewById(R.id.wave_frag_message_loading_layout);
    }

    private void bindDatas() {
        mAdapter = new MessageAdapter(getActivity());
        recyclerView.setLayoutManager(new MvvmLinearLayoutManager(getActivity()));
        recyclerView.setAdapter(mAdapter);
        recyclerView.setItemAnimator(null);
        // The recycler view shows this layout when there is nothing to list.
        recyclerView.setEmptyView(R.layout.wave_home_msg_empty);

        recyclerView.setOnPullToRefreshListener(new AliRecyclerView.OnPullToRefreshListener() {
            @Override
            public void refresh() {
                conversationService.refreshRecentContactList();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        recyclerView.addOnScrollListener(scrollListener);
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The loading layout is hidden only in onEvent, so every resume before the first event
        // asks for the list again.
        if(loading.isRefreshing()){
            AppMonitor.Stat.end("WangWang", "RecentContactList", "onCreateInitTime");
            conversationService.refreshRecentContactList();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if(recyclerView != null){
            recyclerView.removeOnScrollListener(scrollListener);
        }

        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    public void setAdView(View adView) {
        this.adView = adView;
    }

    public void scrollToUnread() {
        // Returns silently if called before onCreateView has built the adapter and list.
        if (mAdapter != null && recyclerView != null && recyclerView.getLayoutManager() != null) {
            // An offset of 0 puts the unread row's top at the top of the list. Any other
            // layout-manager type leaves the list where it is.
            int position = mAdapter.getNextUnreadPosition();
            // 1: linear layout manager
            if (recyclerView.getLayoutManagerType() == 1) {
                ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ConversationChangeEvent event){
        List<ConversationModel> result = conversationService.getConversationList();

        // The list is replaced as returned, with no null or empty check, and the loading layout is
        // hidden either way.
        mAdapter.setList(result);
        mAdapter.notifyDataSetChanged();
        loading.hide();

        if(event.shouldMonitor()){
            AppMonitor.Stat.end("WangWang", "RecentContactList", "onDataRenderTime");
            AppMonitor.Stat.end("WangWang", "RecentContactList", "totalTime");
        }

        // Runs right after new data arrives, so rows on screen get their profiles and status
        // without waiting for a scroll.
        refreshVisibleItem();
    }

    @Override
    public String getClassName() {
        return MessageFrag.class.getName();
    }

    public void refreshVisibleItem() {
        LinearLayoutManager mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // If the position lookup throws, both positions stay 0, so only position 0 is queried.
        int first = 0,last = 0;
        try{
            first = mLayoutManager.findFirstVisibleItemPosition();
            last = mLayoutManager.findLastVisibleItemPosition();
        }catch (Exception e){
            Log.e("WWMSG", "get visible error");
        }


        List<String> visibleUserIds = mAdapter.getVisibleUserId(first, last);
        // Unlike the contacts page, this redraws on every range callback, even when the list is
        // empty or null.
        WWServiceManager.getConversationService().getUserProfiles(visibleUserIds, new RangeDataChangeListener<UserModel>() {
            @Override
            public void notifyItemChange(UserModel model) {

            }
            @Override
            public void notifyRangeChange(List<UserModel> items) {
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    mAdapter.notifyDataSetChanged();
                }
            });
            }
        });
        // This second request runs on the same visible IDs and redraws the same way when online
        // status changes.
        WWServiceManager.getConversationService().updateOnlineStatus(visibleUserIds, new RangeDataChangeListener<ConversationModel>() {
            @Override
            public void notifyItemChange(ConversationModel model) {

            }
            @Override
            public void notifyRangeChange(List<ConversationModel> items) {
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }
}
