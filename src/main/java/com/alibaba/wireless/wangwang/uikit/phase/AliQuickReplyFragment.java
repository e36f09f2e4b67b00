/*
 * Builds the quick-reply panel once its view exists: onViewCreated finds the tab strip and pager,
 * hooks a page listener and starts one async phrase request. When the reply comes, showGroups
 * turns the stored recent phrases and each server group into child fragments with titles, and
 * hands them to a fresh adapter that the tab strip follows. Selecting a page tells that page's
 * fragment, if it listens for data changes, to refresh.
 */
package com.alibaba.wireless.wangwang.uikit.phase;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayout;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.pref.WXDataPreferences;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.GetquickphrasesdataRequest;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.GetquickphrasesdataResponse;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.GetquickphrasesdataResponseData;
import com.alibaba.wireless.wangwang.uikit.listener.OnFragmentDataChangeListener;
import com.alibaba.wireless.wangwang.uikit.model.AliChatPhrasesGroupModel;
import com.alibaba.wireless.wangwang.uikit.model.AliChatPhrasesModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The quick-reply panel under the chat input bar: a tab of recently sent phrases, then one tab per
 * phrase group fetched from the server, each an AliQuickReplyChildFragment.
 */
public class AliQuickReplyFragment extends Fragment {

    private DPLTabLayout tabLayout;
    private ViewPager viewPager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passes false so the fragment machinery, not the inflater, adds the view to the
        // container.
        return inflater.inflate(R.layout.ali_quick_reply_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tabLayout = (DPLTabLayout) view.findViewById(R.id.ali_quick_reply_tab_layout);
        viewPager = (ViewPager) view.findViewById(R.id.ali_quick_reply_view_pager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The cast holds because showGroups installs only an AliDistributePagerAdapter;
                // each selection lets the shown page reload its data.
                Fragment fragment = ((AliDistributePagerAdapter) viewPager.getAdapter()).getItem(position);
                if (fragment instanceof OnFragmentDataChangeListener) {
                    ((OnFragmentDataChangeListener) fragment).onDataChange();
                }
            }
        });
        // Called only after the views are found, because the reply handler uses viewPager and
        // tabLayout.
        requestPhrases();
    }

    private void requestPhrases() {
        new AliApiProxy().asyncApiCall(new GetquickphrasesdataRequest(), GetquickphrasesdataResponse.class,
                new V5RequestListener<GetquickphrasesdataResponseData>() {
                    @Override
                    public void onUIDataArrive(Object context, GetquickphrasesdataResponseData data) {
                        // The recent tab is shown even when the groups could not be fetched.
                        if (isAdded()) {
                            // The reply can arrive after the fragment has left its host, and
                            // showGroups needs getContext, getString and getChildFragmentManager,
                            // so it runs only while the fragment is added. A null data or null
                            // groups still builds the recent tab alone.
                            showGroups(data != null ? data.groups : null);
                        }
                    }
                });
    }

    private void showGroups(List<AliChatPhrasesGroupModel> groups) {
        List<String> titles = new ArrayList<>();
        List<Fragment> fragments = new ArrayList<>();

        ArrayList<AliReplyModel> recent = new ArrayList<>();
        // Recent phrases are kept as one string joined by ';': "ok;thanks" gives the two phrases
        // "ok" and "thanks", and a null or empty value gives an empty recent tab.
        String recentPhases = WXDataPreferences.getInstance(getContext()).getRecentQuickPhase();
        if (!TextUtils.isEmpty(recentPhases)) {
            for (String phase : recentPhases.split(";")) {
                recent.add(new AliReplyModel(phase));
            }
        }
        String recentTitle = getString(R.string.ali_quick_reply_recent);
        // The recent tab always comes first, so page 0 is recent and page i+1 is server group i.
        titles.add(recentTitle);
        fragments.add(newChild(recentTitle, recent));

        if (groups != null) {
            for (AliChatPhrasesGroupModel group : groups) {
                ArrayList<AliReplyModel> phrases = new ArrayList<>();
                // A group with no phrase list still gets a tab, with no phrases in it.
                if (group.phrasesList != null) {
                    for (AliChatPhrasesModel phrase : group.phrasesList) {
                        phrases.add(new AliReplyModel(phrase.content));
                    }
                }
                titles.add(group.name);
                fragments.add(newChild(group.name, phrases));
            }
        }

        // A new adapter on each call, built on the child fragment manager because the pages are
        // nested fragments.
        AliDistributePagerAdapter adapter = new AliDistributePagerAdapter(getChildFragmentManager());
        adapter.setTabTitles(titles);
        adapter.addFragments(fragments);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    private Fragment newChild(String groupName, ArrayList<AliReplyModel> phrases) {
        Bundle args = new Bundle();
        // The data goes in arguments rather than constructor parameters so it survives when the
        // system recreates the fragment. The phrase list fits in the Bundle because AliReplyModel
        // is Parcelable.
        args.putString("aliQuickReplyGroupName", groupName);
        args.putParcelableArrayList("aliQuickReplyPhases", phrases);
        AliQuickReplyChildFragment fragment = new AliQuickReplyChildFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
