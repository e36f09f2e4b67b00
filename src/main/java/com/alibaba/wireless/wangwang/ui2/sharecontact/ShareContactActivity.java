/*
 * Screen listing the current user's friends as forwarding targets. onCreate builds the header and
 * footer, wires the adapter and listeners, then registers on EventBus and asks the contact service
 * for the list. Results arrive as ContactChangeEvent on the main thread, where users get sort
 * keys, are sorted and are shown with a section indexer and a count footer. Tapping a row creates
 * the callback class named in the intent's "call_back" extra and passes it the forwarded data. The
 * search and group header entries open other share screens with the same data. Scroll stops and
 * layout changes ask the contact service to refresh the profiles of visible users.
 */
package com.alibaba.wireless.wangwang.ui2.sharecontact;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.wireless.mvvm.view.MvvmLinearLayoutManager;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.listener.RangeDataChangeListener;
import com.alibaba.wireless.wangwang.model.UserModel;
import com.alibaba.wireless.wangwang.service2.WWServiceManager;
import com.alibaba.wireless.wangwang.service2.event.ContactChangeEvent;
import com.alibaba.wireless.wangwang.ui2.ItemClick;
import com.alibaba.wireless.wangwang.ui2.WWBaseActivity;
import com.alibaba.wireless.wangwang.ui2.home.contactimp.ContactsAdapter;
import com.alibaba.wireless.wangwang.ui2.share.CommandCallBackCreator;
import com.alibaba.wireless.wangwang.ui2.share.ExecuteOriginalData;
import com.alibaba.wireless.wangwang.ui2.share.IBaseData;
import com.alibaba.wireless.wangwang.ui2.share.ICommandCallBack;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;
import com.alibaba.wireless.wangwang.util.ChineseToPinyin;
import com.alibaba.wireless.wangwang.util.WXAliUtil;
import com.alibaba.wireless.widget.loadinglayout.Loading1688Layout;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerView;
import com.alibaba.wireless.widget.recyclerview.indexrecylerview.BaseContactsRecycleView;
import com.alibaba.wireless.widget.recyclerview.indexrecylerview.ContactsSectionIndexer;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.Collections;
import java.util.List;

/**
 * 转发功能时所选类型
 *
 */
public class ShareContactActivity extends WWBaseActivity {

    /**
     * Wraps the RecyclerView; its inner mRecyclerView gets the layout listener, and scroll and
     * section-index features go through the wrapper.
     */
    private BaseContactsRecycleView recyclerView;
    private Loading1688Layout loading;
    private View mSearchHeader;
    private View mTribeHeader;
    private TextView contactsNum;

    /**
     * Holds the friend list and the custom header and footer built in initViews.
     */
    private ContactsAdapter mAdapter;
    private ViewGroup header;
    private ViewGroup footer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_layout);
        // Extras such as the forwarded data are read from this intent later, so they are resolved
        // with this class's class loader.
        getIntent().setExtrasClassLoader(getClass().getClassLoader());
        // This order matters: initViews creates the header, footer and loading views that bindData
        // and loadData use.
        initViews();
        bindData();
        loadData();
    }

    @TargetApi(11)
    private void initViews() {
        titleView.setTitle(getString(R.string.all_people));
        // Inflated without a parent, so the footer is given explicit layout params below.
        header = (ViewGroup) getLayoutInflater().inflate(R.layout.wave_home_contacts_list_header, null);
        mSearchHeader = header.findViewById(R.id.search_layout);
        mTribeHeader = header.findViewById(R.id.tribe_layout);
        footer = (ViewGroup) getLayoutInflater().inflate(R.layout.wave_home_contacts_list_footer, null);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        footer.setLayoutParams(lp);
        contactsNum = (TextView) footer.findViewById(R.id.contacts_num);
        onlyShowSearchAndTribleInHeader();
        loading = (Loading1688Layout) findViewById(R.id.loading_layout);
        recyclerView = (BaseContactsRecycleView) findViewById(R.id.contacts_listview);
        // Any relayout, such as the first fill with contacts, triggers a profile refresh for the
        // rows on screen.
        recyclerView.mRecyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                refreshVisibleItem();
            }
        });
    }

    private void onlyShowSearchAndTribleInHeader() {
        // Only children from index 2 up to the second to last are handled, and among them only
        // search and group stay visible. With 6 children, indices 2 to 4 are handled, while 0, 1
        // and 5 keep their visibility.
        for (int i = 2; i < header.getChildCount() - 1; i++) {
            if (header.getChildAt(i).equals(mSearchHeader) || header.getChildAt(i).equals(mTribeHeader)) {
                header.getChildAt(i).setVisibility(View.VISIBLE);
            } else {
                header.getChildAt(i).setVisibility(View.GONE);
            }
        }
    }

    private void bindData() {
        mSearchHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The forwarded data is read from the intent at click time and passed on to the
                // search screen.
                ExecuteOriginalData data = CommandCallBackCreator.getExecuteOriginalData(getIntent());
                WWNavUtil.goSearchForShare(ShareContactActivity.this,data);
            }
        });
        mTribeHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExecuteOriginalData data = CommandCallBackCreator.getExecuteOriginalData(getIntent());
                WWNavUtil.goShareByTribleContact(ShareContactActivity.this,data);
            }
        });

        mAdapter = new ContactsAdapter(this);
        mAdapter.setCustomHeader(header);
        mAdapter.setCustomFooter(footer);
        mAdapter.setItemClick(new ItemClick() {
            @Override
            public void onItemClick(int position, View view, IBaseData model) {
                // The callback class travels as a Serializable extra; if createCallBack returns
                // null, the tap does nothing.
                Class callBackClass = (Class) getIntent().getSerializableExtra("call_back");
                ICommandCallBack callBack = CommandCallBackCreator.createCallBack(callBackClass);
                if (callBack != null) {
                    callBack.execute(position, view, model, CommandCallBackCreator.getExecuteOriginalData(getIntent()));
                }

            }
        });
        recyclerView.setLayoutManager(new MvvmLinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        recyclerView.setFastScrollEnabled(true);
        recyclerView.setHasFixedSize(false);
        // With no item animator, the full notifyDataSetChanged refreshes redraw without animation.
        recyclerView.setItemAnimator(null);

        recyclerView.setOnPullToRefreshListener(new AliRecyclerView.OnPullToRefreshListener() {
            @Override
            public void refresh() {
                // Pull-to-refresh passes true here, while the first load in loadData passes false.
                WWServiceManager.getContactService().refreshContactList(true);
            }
        });
        recyclerView.addOnScrollListener(scrollListener);
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                refreshVisibleItem();
            }
        }
    };


    public void loadData() {
        // The check keeps repeated calls from registering this activity with EventBus twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The spinner stays up until the contact event reaches either the success or the failure
        // method, both of which hide it.
        loading.show();
        WWServiceManager.getContactService().refreshContactList( false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (recyclerView != null) {
            // The scroll listener is removed and EventBus unregistered so that no events or scroll
            // callbacks reach a destroyed activity.
            recyclerView.removeOnScrollListener(scrollListener);
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void onContactsLoadFail(List<UserModel> result) {
        // The list may be null or empty here; the footer then shows the no-contacts text instead
        // of a count.
        mAdapter.setList(result);
        contactsNum.setText("暂无联系人");
        mAdapter.notifyDataSetChanged();
        loading.hide();
    }


    public void onContactsLoadSuccess(List<UserModel> result) {
        // The section indexer is rebuilt from each successful list, so the letters follow it.
        ContactsSectionIndexer indexer = new ContactsSectionIndexer(result);
        recyclerView.setSectionIndexer(indexer);
        contactsNum.setText("共" + result.size() + "个联系人");
        mAdapter.setList(result);
        mAdapter.notifyDataSetChanged();
        loading.hide();
    }


    /**
     * Delivered on the main thread, so the handler updates views directly.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ContactChangeEvent event) {
        List<UserModel> list = null;
        // When logged out, the list stays null and the failure path runs.
        if(WXAliContext.isLogin()) {
            list = WWServiceManager.getContactService().getAllFriendList();
        }
        if (list == null || list.isEmpty()) {
            onContactsLoadFail(list);
        } else {
            String name, sortKey;
            for (UserModel user : list) {
                name = user.getNickName();
                // A missing first char is computed once from the pinyin of the nickname, or of the
                // name from the user id, and stored on the user for later events.
                if (TextUtils.isEmpty(user.getFirstChar())) {
                    if (TextUtils.isEmpty(name)) {
                        name = WXAliUtil.getName(user.getUserId());
                    }
                    user.setFirstChar(ChineseToPinyin.getPinyin(name));
                }
                // A key starting with A–Z is used as is, and any other key gets a "#" prefix. For
                // example "ab" becomes "AB" and "1x" becomes "#1X".
                sortKey = user.getFirstChar().toUpperCase();
                if (('A' <= sortKey.charAt(0) && sortKey.charAt(0) <= 'Z')) {
                    user.setItemSortKey(sortKey);
                } else {
                    user.setItemSortKey("#" + sortKey);
                }
            }
            // Sorted by UserModel's own comparison after every user has a sort key.
            Collections.sort(list);
            onContactsLoadSuccess(list);
        }
    }

    /**
     * The adapter maps the visible position range to user ids, and the contact service is asked to
     * refresh any of those profiles it needs to. A range change then posts a full adapter refresh
     * through Handler_.
     */
    public void refreshVisibleItem() {
        LinearLayoutManager mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int first = mLayoutManager.findFirstVisibleItemPosition();
        int last = mLayoutManager.findLastVisibleItemPosition();
        List<String> visibleUserIds = mAdapter.getVisibleUserId(first, last);
        WWServiceManager.getContactService().getNeedRefreshUsersProfiles(visibleUserIds, new RangeDataChangeListener<UserModel>(){
            @Override
            public void notifyItemChange(UserModel model) {

            }

            @Override
            public void notifyRangeChange(List<UserModel> models) {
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
