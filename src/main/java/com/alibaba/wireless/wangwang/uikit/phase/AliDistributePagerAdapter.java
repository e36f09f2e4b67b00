/*
 * Feeds a ViewPager a fixed list of fragments, each paired by index with a tab title from a
 * separate list. Callers set the titles first, then add the fragments, which makes the pager
 * refresh.
 */
package com.alibaba.wireless.wangwang.uikit.phase;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of fragments with their tab titles, title i for fragment i.
 */
public class AliDistributePagerAdapter extends FragmentPagerAdapter {

    private List<String> tabTitles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();

    public AliDistributePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setTabTitles(List<String> tabTitles) {
        // Keeps the caller's list itself rather than a copy.
        this.tabTitles = tabTitles;
    }

    public void addFragments(List<Fragment> fragments) {
        this.fragments.addAll(fragments);
        // Tells the pager its page count changed, so it asks again for the pages.
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles.get(position);
    }
}
