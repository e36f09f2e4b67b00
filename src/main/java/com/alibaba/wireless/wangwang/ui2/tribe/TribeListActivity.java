/*
 * Lists tribes in a fast-scroll contacts recycler view with a search header and a count footer.
 * onCreate builds the views and wires pull-to-refresh, and each onResume shows the loading layout
 * and fetches the list again. On success, names get pinyin sort keys, are sorted, and replace the
 * section indexer, footer count and adapter list on the UI thread. A failure or empty result gives
 * the adapter an empty list. Header and item clicks delegate to createHeaderClick and
 * createItemClick, which here return null, leaving both clicks inert unless overridden.
 */
package com.alibaba.wireless.wangwang.ui2.tribe;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.wireless.mvvm.view.MvvmLinearLayoutManager;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.model.TribeModel;
import com.alibaba.wireless.wangwang.service2.WWServiceManager;
import com.alibaba.wireless.wangwang.service2.callback.UIWXResponseRunnable;
import com.alibaba.wireless.wangwang.ui2.ItemClick;
import com.alibaba.wireless.wangwang.ui2.WWBaseActivity;
import com.alibaba.wireless.wangwang.ui2.share.CommandCallBackCreator;
import com.alibaba.wireless.wangwang.ui2.share.IBaseData;
import com.alibaba.wireless.wangwang.ui2.share.ICommandCallBack;
import com.alibaba.wireless.wangwang.ui2.widget.WWEmptyView;
import com.alibaba.wireless.wangwang.util.ChineseToPinyin;
import com.alibaba.wireless.widget.loadinglayout.Loading1688Layout;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerView;
import com.alibaba.wireless.widget.recyclerview.indexrecylerview.BaseContactsRecycleView;
import com.alibaba.wireless.widget.recyclerview.indexrecylerview.ContactsSectionIndexer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 旺旺群列表
 *
 */

public class TribeListActivity extends WWBaseActivity {

    private Loading1688Layout loading;
    private TribeAdapter mAdapter;
    private View header;
    private View footer;

    /**
     * Set from createHeaderClick and may be null. The header listener checks it at click time.
     */
    private View.OnClickListener mSearchClick;
    private BaseContactsRecycleView recyclerView;
    private TextView contactsNum;

    private WWEmptyView mWWEmptyView;
    private ICommandCallBack mICommandCallBack;

    @Override
    protected String getCommonTitle() {
        return "旺旺群";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.wave_activity_tribe_list);

        loading = (Loading1688Layout) findViewById(R.id.loading_layout);
        mAdapter = new TribeAdapter(this);

        //头部部分
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with no parent, so the search header gets no layout params from inflation.
        header = inflater.inflate(R.layout.search_layout, null);
        mSearchClick = createHeaderClick();
        header.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mSearchClick != null) {
                    mSearchClick.onClick(v);
                }
            }
        });

        //底部部分
        footer = inflater.inflate(R.layout.wave_home_contacts_list_footer, null);
        // The footer is also inflated without a parent, so full-width, wrap-height params are set
        // explicitly.
        footer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        contactsNum = (TextView) footer.findViewById(R.id.contacts_num);

        mAdapter.setCustomHeader(header);
        mAdapter.setCustomFooter(footer);
        recyclerView = (BaseContactsRecycleView) findViewById(R.id.tribe_listview);
        recyclerView.setLayoutManager(new MvvmLinearLayoutManager(this));

        recyclerView.setAdapter(mAdapter);
        recyclerView.setFastScrollEnabled(true);
        // Pull-to-refresh refetches without showing the loading layout that onResume shows.
        recyclerView.setOnPullToRefreshListener(new AliRecyclerView.OnPullToRefreshListener() {

            @Override
            public void refresh() {
                startLoading();
            }
        });

        createEmptyView();

        mICommandCallBack = createItemClick();
        mAdapter.setItemClick(new ItemClick() {
            @Override
            public void onItemClick(int position, View view, IBaseData model) {
                if (mICommandCallBack != null) {
                    // The ExecuteOriginalData is rebuilt from the launching intent on every item
                    // click.
                    mICommandCallBack.execute(position, view, model, CommandCallBackCreator.getExecuteOriginalData(getIntent()));
                }
            }
        });
    }

    private void startLoading() {
        // Both callbacks route their view updates through runOnUiThread before touching the
        // adapter or views.
        WWServiceManager.getTribeService().getTribeListFromServer(new UIWXResponseRunnable<List<TribeModel>>() {

            @Override
            public void onFail(int errorCode, String errorMessage) {
                // A server failure is shown exactly like an empty result, with an empty list and
                // the "no tribes" text.
                runOnUiThread(new Runnable() { public void run() { onContactsLoadFail(new ArrayList<TribeModel>()); } });
            }

            @Override
            public void onSuccess(final List<TribeModel> modelList) {
                // 做排序一些东西
                if (modelList != null && !modelList.isEmpty()) {
                    for (TribeModel tribe : modelList) {
                        String name = tribe.getTribeName();
                        // The sort key is the uppercase pinyin of the name. A key starting with
                        // A–Z is kept, and any other key gets a '#' prefix. For example, "ZHANG"
                        // stays as it is, while a key starting "1" becomes "#1…".
                        String sortKey = ChineseToPinyin.getPinyin(name).toUpperCase();
                        if ('A' <= sortKey.charAt(0) && sortKey.charAt(0) <= 'Z') {
                            tribe.setItemSortKey(sortKey);
                        } else {
                            tribe.setItemSortKey("#" + sortKey);
                        }
                    }
                    // Sorts with TribeModel's own ordering, after every sort key has been set.
                    Collections.sort(modelList);
                    runOnUiThread(new Runnable() { public void run() { onContactsLoadSuccess(modelList); } });
                } else {
                    runOnUiThread(new Runnable() { public void run() { onContactsLoadFail(new ArrayList<TribeModel>()); } });
                }
            }
        });
    }

    public View.OnClickListener createHeaderClick() {
        return null;
    }

    public ICommandCallBack createItemClick() {
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the screen shows the loading layout and reloads the list.
        loading.show();
        startLoading();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void onContactsLoadFail(List<TribeModel> result) {
        // Failure and empty results reuse the same footer text, and the section indexer keeps
        // whatever it last had.
        contactsNum.setText("暂无旺旺群");
        mAdapter.setList(result);
        mAdapter.notifyDataSetChanged();
        loading.hide();
    }

    public void onContactsLoadSuccess(List<TribeModel> result) {
        // The section indexer is rebuilt from each successful list, so the letters follow it.
        ContactsSectionIndexer indexer = new ContactsSectionIndexer(result);
        recyclerView.setSectionIndexer(indexer);
        // Five tribes give "共5个旺旺群".
        contactsNum.setText("共" + result.size() + "个旺旺群");
        mAdapter.setList(result);
        mAdapter.notifyDataSetChanged();
        loading.hide();
    }

    /**
     * The empty view is created once from the recycler view and reused. Later calls only reset its
     * visibility, image and text.
     */
    protected void createEmptyView() {
        if (this.mWWEmptyView == null) {
            this.mWWEmptyView = ((WWEmptyView)this.recyclerView.createDefaultEmptyView(R.layout.wave_empty_view));
        }
        // 0 is View.VISIBLE.
        this.mWWEmptyView.setVisibility(0);
        this.mWWEmptyView.setImage(getResources().getDrawable(R.drawable.wave_kongyemian_icon_wangwangqun));
        this.mWWEmptyView.setText("没有旺旺群");
    }

}
