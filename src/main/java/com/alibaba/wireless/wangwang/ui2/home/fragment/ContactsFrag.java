/*
 * Shows the logged-in user's contacts in an indexed, pull-to-refresh list, with a header of
 * shortcut rows and a footer holding the contact count. onCreateView inflates the views and wires
 * the adapter. onActivityCreated then adds the scroll listener and subscribes to EventBus. In this
 * code, contacts reach the list through ContactChangeEvent: onEvent reads the contact service on
 * the main thread, derives each contact's sort key, sorts the list and hands it to the adapter.
 * When scrolling stops, or the inner list lays out again, refreshVisibleItem asks the service for
 * fresh profiles of the rows on screen. The AppMonitor timers begun in onCreate are ended in
 * onResume and when a monitored event arrives.
 */
package com.alibaba.wireless.wangwang.ui2.home.fragment;

import android.annotation.TargetApi;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.mvvm.view.MvvmLinearLayoutManager;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.listener.RangeDataChangeListener;
import com.alibaba.wireless.wangwang.model.UserModel;
import com.alibaba.wireless.wangwang.service2.WWServiceManager;
import com.alibaba.wireless.wangwang.service2.event.ContactChangeEvent;
import com.alibaba.wireless.wangwang.service2.helper.MessageCountHelper;
import com.alibaba.wireless.wangwang.ui2.ItemClick;
import com.alibaba.wireless.wangwang.ui2.WWBundleBaseFragment;
import com.alibaba.wireless.wangwang.ui2.home.contactimp.ContactsAdapter;
import com.alibaba.wireless.wangwang.ui2.share.IBaseData;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;
import com.alibaba.wireless.wangwang.util.ChineseToPinyin;
import com.alibaba.wireless.wangwang.util.WXAliUtil;
import com.alibaba.wireless.widget.loadinglayout.Loading1688Layout;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerView;
import com.alibaba.wireless.widget.recyclerview.indexrecylerview.BaseContactsRecycleView;
import com.alibaba.wireless.widget.recyclerview.indexrecylerview.ContactsSectionIndexer;
import com.alibaba.wireless.widget.view.RedDot;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.Collections;
import java.util.List;

public class ContactsFrag extends WWBundleBaseFragment implements View.OnClickListener {

    private BaseContactsRecycleView recyclerView;
    private ContactsAdapter mAdapter;
    private View header;
    private View footer;
    /**
     * Shows the unread add-contact message count, which is read once in onActivityCreated.
     */
    private RedDot newFriendRedDot;
    private TextView contactsNum;
    /**
     * Stays refreshing until the first event reaches onContactsLoadSuccess or onContactsLoadFail,
     * both of which hide it; while it is still refreshing, onResume asks for the list again.
     */
    private Loading1688Layout loading;

    /**
     * Kept in a field because the same instance must be passed to removeOnScrollListener in
     * onDestroy.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // scrolling stopped
            if (newState == 0) {
                // Profiles are requested only for the rows left on screen once a scroll ends, not
                // on every scroll step.
                refreshVisibleItem();
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // onResume ends onCreateInitTime, and onEvent ends totalTime when the event asks for
        // monitoring.
        AppMonitor.Stat.begin("WangWang", "Page_ContactList", "totalTime");
        AppMonitor.Stat.begin("WangWang", "Page_ContactList", "onCreateInitTime");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mContentView = intiContentView(inflater);
        // initViews must run before bindData, because bindData uses the header, footer and
        // recyclerView fields that initViews assigns.
        initViews(mContentView, inflater);
        bindData();
        return mContentView;
    }

    private View intiContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.wave_frag_contacts, null);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void initViews(View view, LayoutInflater inflater) {
        // The header and footer are inflated with no parent and handed to the adapter as its
        // custom rows.
        header = inflater.inflate(R.layout.wave_home_contacts_list_header, null);
        footer = inflater.inflate(R.layout.wave_home_contacts_list_footer, null);
        // Inflating with a null root leaves the footer without layout params, so full-width,
        // wrap-content params are set here.
        footer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        newFriendRedDot = (RedDot) header.findViewById(R.id.new_friends_red_dot);
        contactsNum = (TextView) footer.findViewById(R.id.contacts_num);
        loading = (Loading1688Layout) view.findViewById(R.id.loading_layout);
        recyclerView = (BaseContactsRecycleView) view.findViewById(R.id.contacts_listview);
        // Fires on every layout pass of the inner list, including the one after
        // notifyDataSetChanged, so newly bound rows also get their profiles checked.
        recyclerView.mRecyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                refreshVisibleItem();
            }
        });
    }

    private void bindData(){
        // All five header rows share this fragment's onClick, which tells them apart by view id.
        header.findViewById(R.id.tribe_layout).setOnClickListener(this);
        header.findViewById(R.id.stranger_layout).setOnClickListener(this);
        header.findViewById(R.id.new_friends_layout).setOnClickListener(this);
        header.findViewById(R.id.group_layout).setOnClickListener(this);
        header.findViewById(R.id.search_layout).setOnClickListener(this);

        mAdapter = new ContactsAdapter(getActivity());
        mAdapter.setCustomHeader(header);
        mAdapter.setCustomFooter(footer);

        mAdapter.setItemClick(new ItemClick() {
            @Override
            public void onItemClick(int position, View view, IBaseData model) {
                // The clicked row's model ID is the key used to open the user-info page.
                WWNavUtil.startActivityToUserInfo(getActivity(), model.getID());
            }
        });
        recyclerView.setLayoutManager(new MvvmLinearLayoutManager(getActivity()));
        recyclerView.setAdapter(mAdapter);

        recyclerView.setFastScrollEnabled(true);
        recyclerView.setHasFixedSize(false);
        recyclerView.setItemAnimator(null);

        recyclerView.addScrollerTopIcon(BitmapFactory.decodeResource(getResources(), R.drawable.wave_icon_search_index), "搜");

        recyclerView.setOnPullToRefreshListener(new AliRecyclerView.OnPullToRefreshListener(){
            @Override
            public void refresh(){
                // Pull-to-refresh passes true, while onResume passes false for the same call.
                WWServiceManager.getContactService().refreshContactList(true);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // While not logged in, a click on any header row is ignored.
        if(WXAliContext.isLogin()){
            int i = v.getId();
            if (i == R.id.tribe_layout) {
                WWNavUtil.goTribeList(getActivity());
            } else if (i == R.id.new_friends_layout) {
                WWNavUtil.goNewFriend(getActivity());
            } else if (i == R.id.stranger_layout) {
                WWNavUtil.goStarnger(getActivity());
            } else if (i == R.id.group_layout) {
                WWNavUtil.goFriendGroup(getActivity());
            } else if (i == R.id.search_layout) {
                WWNavUtil.goSearch(getActivity());
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        recyclerView.addOnScrollListener(scrollListener);

        // The isRegistered guard makes a repeat onActivityCreated harmless, since greenrobot
        // EventBus throws when an object that is already registered registers again.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        int count = MessageCountHelper.getInstance().getWWAddContactUnreadMsgNum();
        newFriendRedDot.setNum(count, true);
    }

    @Override
    public void onResume() {
        super.onResume();

        // This only happens while no ContactChangeEvent has been handled yet, so each resume
        // before the first data arrives requests the list again.
        if(loading.isRefreshing()){
            AppMonitor.Stat.end("WangWang", "Page_ContactList", "onCreateInitTime");
            WWServiceManager.getContactService().refreshContactList(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Guards the case where the fragment is destroyed without its view ever being built.
        if(recyclerView != null){
            recyclerView.removeOnScrollListener(scrollListener);
        }

        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Reached with null when logged out or when the service returns null, and with an empty list
     * otherwise. The adapter takes that value as it is, and the section indexer from an earlier
     * success is left unchanged.
     */
    private void onContactsLoadFail(List<UserModel> result) {
        contactsNum.setText("暂无联系人");
        mAdapter.setList(result);
        mAdapter.notifyDataSetChanged();
        loading.hide();
    }

    public void onContactsLoadSuccess(List<UserModel> result) {
        // The indexer is rebuilt from each list, so the letters follow the adapter's list.
        ContactsSectionIndexer indexer = new ContactsSectionIndexer(result);
        recyclerView.setSectionIndexer(indexer);

        // The count comes straight from result.size(), so 12 contacts shows 12.
        contactsNum.setText("共" + result.size() + "个联系人");
        mAdapter.setList(result);
        mAdapter.notifyDataSetChanged();
        loading.hide();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ContactChangeEvent event){
        // Stays null while logged out, which sends control to the failure branch.
        List<UserModel> result = null;
        if(WXAliContext.isLogin()){
            result = WWServiceManager.getContactService().getAllFriendList();
        }

        if (result != null && !result.isEmpty()) {
            for (UserModel contact : result) {
                String nickName = contact.getNickName();

                // A contact without a first char gets the pinyin of its whole nick name, or of
                // WXAliUtil.getName(userId) when the nick name is empty; the full returned string
                // is stored, not a single letter.
                if(TextUtils.isEmpty(contact.getFirstChar())){
                    if(TextUtils.isEmpty(nickName)){
                        nickName = WXAliUtil.getName(contact.getUserId());
                    }
                    contact.setFirstChar(ChineseToPinyin.getPinyin(nickName));
                }

                // non-letter initials are grouped under "#"
                String firstChar = contact.getFirstChar().toUpperCase();
                // Only the first character is tested, but the whole uppercased string becomes the
                // key: "abc" gives "ABC", while "3x" gives "#3X".
                if ('A' <= firstChar.charAt(0) && firstChar.charAt(0) <= 'Z') {
                    contact.setItemSortKey(firstChar);
                } else{
                    contact.setItemSortKey("#" + firstChar);
                }
            }
            // Sorting uses UserModel's own ordering. It must happen before onContactsLoadSuccess,
            // because both the indexer and the adapter are built from the list in its current
            // order.
            Collections.sort(result);

            onContactsLoadSuccess(result);

            // Both branches end the same two timers, so a monitored event closes them whether or
            // not contacts were found.
            if(event.shouldMonitor()){
                AppMonitor.Stat.end("WangWang", "Page_ContactList", "onDataRenderTime");
                AppMonitor.Stat.end("WangWang", "Page_ContactList", "totalTime");
            }
        }else{
            onContactsLoadFail(result);

            if(event.shouldMonitor()){
                AppMonitor.Stat.end("WangWang", "Page_ContactList", "onDataRenderTime");
                AppMonitor.Stat.end("WangWang", "Page_ContactList", "totalTime");
            }
        }
    }

    @Override
    public String getClassName() {
        return ContactsFrag.class.getName();
    }

    public void refreshVisibleItem() {
        // Relies on the manager set in bindData being a LinearLayoutManager.
        LinearLayoutManager mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int first = mLayoutManager.findFirstVisibleItemPosition();
        int last = mLayoutManager.findLastVisibleItemPosition();

        List<String> visibleUserIds = mAdapter.getVisibleUserId(first, last);
        // Only range changes matter here; a per-item change does nothing.
        WWServiceManager.getContactService().getNeedRefreshUsersProfiles(visibleUserIds, new RangeDataChangeListener<UserModel>() {
            @Override
            public void notifyItemChange(UserModel model) {

            }
            @Override
            public void notifyRangeChange(List<UserModel> items) {
                // A null or empty reply triggers no redraw. Otherwise the whole adapter is
                // refreshed through the Handler_ instance instead of directly in the callback.
                if(items != null && items.size() > 0){
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        });
    }
}
