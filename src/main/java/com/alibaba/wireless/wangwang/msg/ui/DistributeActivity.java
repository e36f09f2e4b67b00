/*
 * Loading and saving go through requestData, the switch listeners and ReloadListener. onCreate
 * binds the views and starts the first load. Each response is checked and then applied by
 * showModel, which is posted through Handler_. showModel rebuilds the subscribe switch and the
 * notice rows from the model. Each switch toggle sends its request with a ReloadListener, and that
 * listener calls requestData again, so every write ends in a fresh load. All the requests use the
 * same mChannelId, which is read once from the intent.
 */
package com.alibaba.wireless.wangwang.msg.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.GetDistributeInfoResponse;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.GetDistributeInfoResponseData;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.WWRequestApi;
import com.alibaba.wireless.wangwang.uikit.model.DistributeListItemModel;
import com.alibaba.wireless.wangwang.uikit.model.DistributeModel;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;

/**
 * Subscription settings of one channel ("key_channel_id", titled "key_channel_name"): the
 * subscribe switch and the channel's notice switches, read from and written to the server. Every
 * change is followed by a reload, so the switches always show the server's state.
 */
public class DistributeActivity extends AlibabaBaseLibActivity {

    private String mChannelId;
    private TextView descView;
    private Switch subscribeSwitch;
    private LinearLayout switchList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.darwin_activity_distribute);
        mChannelId = getIntent().getStringExtra("key_channel_id");

        AlibabaTitleBarView titleView = (AlibabaTitleBarView) findViewById(R.id.ww_title_bar);
        titleView.setTitleType(1);
        titleView.setTitle(getIntent().getStringExtra("key_channel_name"));

        descView = (TextView) findViewById(R.id.darwin_distribute_desc);
        subscribeSwitch = (Switch) findViewById(R.id.darwin_distribute_subscribe_switch);
        switchList = (LinearLayout) findViewById(R.id.darwin_distribute_switch_list);
        // This runs only after the three views are bound, because the response handler writes into
        // them.
        requestData();
    }

    private void requestData() {
        WWRequestApi.asyncDistributeInfo(mChannelId, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                // A failed or empty load returns quietly, with no toast, and leaves whatever the
                // views last showed.
                if (netResult == null || !netResult.isSuccess() || netResult.getData() == null) {
                    return;
                }
                GetDistributeInfoResponseData data = ((GetDistributeInfoResponse) netResult.getData()).getData();
                if (data == null || data.subAndNoticeInfo == null) {
                    return;
                }
                final DistributeModel model = data.subAndNoticeInfo;
                // The views are changed in a posted Runnable rather than directly in the network
                // callback.
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        showModel(model);
                    }
                });
            }

            @Override
            public void onProgress(String desc, int size, int total) {

            }
        });
    }

    private void showModel(DistributeModel model) {
        descView.setText(model.description);
        // The listener is dropped while the state is set, so showing the state sends no request.
        subscribeSwitch.setOnCheckedChangeListener(null);
        subscribeSwitch.setChecked(model.subscribeStatus);
        // A subscribed channel can only be left when the server allows it.
        subscribeSwitch.setEnabled(!model.subscribeStatus || model.canCancelSubscribe);
        // A fresh listener is set on every load. A user toggle sends the new state at once, and
        // the switch keeps the toggled look until the reload reports the server's answer.
        subscribeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                WWRequestApi.asyncSubscribeSwitch(mChannelId, isChecked, new ReloadListener());
            }
        });

        // Old rows are cleared first, so repeated reloads replace the rows instead of adding more.
        // A model with no switchList leaves the list empty.
        switchList.removeAllViews();
        if (model.switchList == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        for (final DistributeListItemModel item : model.switchList) {
            View row = inflater.inflate(R.layout.darwin_distribute_switch_item, switchList, false);
            ((TextView) row.findViewById(R.id.darwin_distribute_item_label)).setText(item.label);
            ((TextView) row.findViewById(R.id.darwin_distribute_item_tips)).setText(item.tips);
            Switch itemSwitch = (Switch) row.findViewById(R.id.darwin_distribute_item_switch);
            // The state is set before any listener is attached to the newly inflated switch, so
            // drawing it sends no request.
            itemSwitch.setChecked(item.status);
            itemSwitch.setEnabled(item.canSet);
            itemSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // item is captured per row, so each switch sends its own key.
                    WWRequestApi.asyncDistributeSwitch(mChannelId, item.key, isChecked, new ReloadListener());
                }
            });
            switchList.addView(row);
        }
    }

    /**
     * After a switch request: a failure is toasted; either way the settings are read again.
     */
    private class ReloadListener implements NetDataListener {
        @Override
        public void onDataArrive(NetResult netResult) {
            if (netResult == null || !netResult.isSuccess()) {
                ToastUtil.showToast(getString(R.string.darwin_distribute_failed));
            }
            // The reload also runs after a failure, so a rejected toggle snaps back to the value
            // the server still holds.
            requestData();
        }

        @Override
        public void onProgress(String desc, int size, int total) {

        }
    }
}
