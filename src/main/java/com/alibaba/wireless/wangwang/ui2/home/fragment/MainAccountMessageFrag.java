package com.alibaba.wireless.wangwang.ui2.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;

/**
 * The main account's conversation list, with a search bar above it that opens search.
 */
public class MainAccountMessageFrag extends MessageFrag {

    private View searchHeader;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        searchHeader = inflater.inflate(R.layout.wave_home_search_header, container, false);
        searchHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WWNavUtil.goSearch(getActivity());
            }
        });
        setAdView(searchHeader);
        View view = super.onCreateView(inflater, container, savedInstanceState);
        setSearchHeader();
        return view;
    }

    /**
     * Search reads the logged-in account's data, so the bar shows only while logged in.
     */
    public void setSearchHeader() {
        if (searchHeader != null) {
            searchHeader.setVisibility(WXAliContext.isLogin() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public String getClassName() {
        return MainAccountMessageFrag.class.getName();
    }
}
