/*
 * Shows a title bar over two tabs linked to a ViewPager, each page a child fragment built with a
 * true or false flag. onCreate inflates the layout, then initView finds the views and creates the
 * adapter, then initData fills that adapter and links the tabs. Order matters because initData
 * uses the adapter and views that initView sets. Each time a page becomes selected, the activity
 * tells that page's fragment to refresh its data, if it implements OnFragmentDataChangeListener.
 */
package com.alibaba.wireless.wangwang.msg.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayout;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.uikit.listener.OnFragmentDataChangeListener;
import com.alibaba.wireless.wangwang.uikit.phase.AliDistributeChildFragment;
import com.alibaba.wireless.wangwang.uikit.phase.AliDistributePagerAdapter;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;

import java.util.ArrayList;
import java.util.List;

public class DistributeListActivity extends AlibabaBaseLibActivity  implements ViewPager.OnPageChangeListener{

    private DPLTabLayout tabLayout;
    private ViewPager viewPager;
    private AliDistributePagerAdapter pagerAdapter;
    private AlibabaTitleBarView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.darwin_activity_distribute_list);
        // initView must run first: it assigns tabLayout, viewPager and pagerAdapter, and initData
        // dereferences all three.
        initView();
        initData();
    }

    private void initData(){
        List<String> titleList = new ArrayList<>();
        List<Fragment> fragmentList = new ArrayList<>();
        // Titles and fragments are matched by list position, so the first title labels the
        // fragment built with true and the second labels the one built with false.
        titleList.add("已订阅");
        titleList.add("未订阅");

        Fragment subscribeFragment = AliDistributeChildFragment.newInstance(true);
        Fragment unSubscribeFragment = AliDistributeChildFragment.newInstance(false);

        fragmentList.add(subscribeFragment);
        fragmentList.add(unSubscribeFragment);

        pagerAdapter.setTabTitles(titleList);
        pagerAdapter.addFragments(fragmentList);
        // The adapter gets its titles and fragments before it is attached, so the pager can show
        // both pages as soon as it binds.
        viewPager.setAdapter(pagerAdapter);

        viewPager.addOnPageChangeListener(this);
        tabLayout.setTabGravity(1);
        // This replaces the transparent indicator color that initView set, so the selected tab is
        // underlined in the same color as its selected text.
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#6495ED"));
        tabLayout.setTabTextColors(Color.parseColor("#808080"), Color.parseColor("#6495ED"));
        // Linking last lets the tab layout build its tabs from the adapter's titles, which are
        // already set.
        tabLayout.setupWithViewPager(viewPager);
    }

    private void initView(){

        tabLayout = findViewById(R.id.ali_distribute_tab_layout);
        viewPager = findViewById(R.id.ali_distribute_view_pager);
        pagerAdapter = new AliDistributePagerAdapter(getSupportFragmentManager());

        // With an alpha byte of zero the indicator is fully transparent until initData sets a
        // visible color.
        tabLayout.setSelectedTabIndicatorColor(0x00FFFFFF);

        titleView = (AlibabaTitleBarView) findViewById(R.id.ww_title_bar);
        // When the title is empty, the bar is hidden instead of showing blank space; with the
        // fixed title returned here it is always shown.
        if(titleView != null) {
            if (TextUtils.isEmpty(getCommonTitle())) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setVisibility(View.VISIBLE);
                titleView.setTitleType(1);
                titleView.setTitle(getCommonTitle());
            }
        }
    }

    /**
     * Subclasses can override this, and an empty result hides the title bar.
     */
    protected String getCommonTitle() {
        return "消息订阅设置";
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Pages are looked up by position in the adapter, so position 0 is the fragment built with
        // true.
        Fragment fragment = pagerAdapter.getItem(position);
        if(fragment instanceof OnFragmentDataChangeListener){
            ((OnFragmentDataChangeListener) fragment).onDataChange();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
