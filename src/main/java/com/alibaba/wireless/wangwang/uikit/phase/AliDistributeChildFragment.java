/*
 * Shows a vertical list of subscription channels fetched with WWRequestApi.asyncSubscribList. The
 * request is selected by the isSubscrib flag, which newInstance stores in the arguments and
 * onViewCreated reads back. Every refresh path goes through requestData: view creation, becoming
 * unhidden, returning from DistributeActivity, and onDataChange. The network callback replaces a
 * null channel list with an empty one, then posts the UI update through Handler_. There the
 * adapter is either created and attached, or handed the new list and notified. Tapping a channel
 * opens DistributeActivity for a result, so the list reloads when that screen returns.
 */
package com.alibaba.wireless.wangwang.uikit.phase;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.msg.messagev2.basemodel.ChannelModel;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.msg.ui.DistributeActivity;
import com.alibaba.wireless.wangwang.ui2.search.SubscribListAdapter;
import com.alibaba.wireless.wangwang.ui2.talking.model.ChannelInfo;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.GetSubscribeListResponse;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.GetSubscribeListResponseData;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.WWRequestApi;
import com.alibaba.wireless.wangwang.uikit.listener.OnFragmentDataChangeListener;

import java.util.ArrayList;

public class AliDistributeChildFragment extends Fragment implements OnFragmentDataChangeListener {

    /**
     * The request code used to start DistributeActivity. onActivityResult reloads only for this
     * code, whatever the result code is.
     */
    private static final int REQUEST_CODE = 1;

    private RecyclerView recyclerView;

    private SubscribListAdapter adapter;
    /**
     * Selects which list to request. It stays false unless the "isSubscribe" argument is true, and
     * onViewCreated sets it before the first fetch.
     */
    private boolean isSubscrib;


    /**
     * Stores the flag under "isSubscribe", the key onViewCreated reads, so the choice is kept in
     * the arguments Bundle when the fragment is recreated.
     */
    public static Fragment newInstance(boolean isSubscrib){
        Bundle args = new Bundle();
        args.putBoolean("isSubscribe", isSubscrib);
        AliDistributeChildFragment fragment = new AliDistributeChildFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ali_distribute_child_layout,null);
    }


    /**
     * Refetches each time the fragment is shown again, so changes made while it was hidden appear.
     * Hiding triggers no request.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if(!hidden){
            requestData();
        }
    }

    private void requestData(){
        WWRequestApi.asyncSubscribList(isSubscrib, new NetDataListener(){
            @Override
            public void onProgress(String requestId, int total, int progress) {

            }

            @Override
            public void onDataArrive(NetResult netResult) {
                // Null, failed or data-less results are ignored, and the list already on screen
                // stays as it is.
                if(netResult != null && netResult.isSuccess() && netResult.getData() != null){
                    final GetSubscribeListResponseData responseData = ((GetSubscribeListResponse)netResult.getData()).getData();
                    if(responseData != null){
                        // A null list is replaced with an empty one, so the adapter never receives
                        // null.
                        if(responseData.channelIdList == null){
                            responseData.channelIdList = new ArrayList<ChannelInfo>();
                        }
                        // The adapter and RecyclerView are touched only inside this posted
                        // Runnable, never directly in the network callback.
                        Handler_.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                // The first successful response for each view builds the adapter
                                // and layout manager. Later responses reuse the adapter and only
                                // swap its list.
                                if(adapter == null || recyclerView.getAdapter() != adapter){
                                    adapter = new SubscribListAdapter(getActivity());
                                    adapter.setList(responseData.channelIdList);
                                    adapter.setOnclik(new SubscribListAdapter.ClickListener(){
                                        @Override
                                        public void onclick(ChannelInfo info, ChannelModel ciModel) {
                                            // Passes the channel id and name under the extra keys
                                            // DistributeActivity is started with. Starting it for
                                            // a result makes onActivityResult reload the list
                                            // afterwards.
                                            Intent in = new Intent(getActivity(), DistributeActivity.class);
                                            in.putExtra("key_channel_id",info.id);
                                            in.putExtra("key_channel_name",ciModel.getChannelName());
                                            startActivityForResult(in,REQUEST_CODE);
                                        }
                                    });
                                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                                    mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                                    recyclerView.setLayoutManager(mLayoutManager);
                                    recyclerView.setAdapter(adapter);
                                }else{
                                    adapter.setList(responseData.channelIdList);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == REQUEST_CODE){
            requestData();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // recyclerView must be assigned before requestData, because the posted update reads it.
        recyclerView =  (RecyclerView) view.findViewById(R.id.ali_distribute_child_recycler_view);
        if(getArguments() != null){
            isSubscrib = getArguments().getBoolean("isSubscribe");
        }
        requestData();
    }

    @Override
    public void onDataChange() {
        requestData();
    }
}
