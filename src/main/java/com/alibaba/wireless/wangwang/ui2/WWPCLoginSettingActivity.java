/*
 * Lets the user choose whether this device still gets message notifications while the PC client is
 * online. onCreate reads the current setting from the main account's YWIMCore into the selected
 * state of an image button. A tap sends the opposite value through HttpChannel, and the button
 * flips only inside the success callback, posted through Handler_, so a request that never
 * succeeds leaves it unchanged.
 */
package com.alibaba.wireless.wangwang.ui2;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.channel.HttpChannel;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.service2.callback.WWCallBack;
import com.alibaba.wireless.wangwang.service2.manager.MultiAccountServiceManager;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;

public class WWPCLoginSettingActivity extends WWBaseActivity{

    /**
     * Selected means notifications are on; bindData and the success callbacks are the only places
     * that change it.
     */
    private ImageView messageNotifyBtn;
    private AlibabaTitleBarView titleBarView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ww_pc_login_layout);
        titleBarView = (AlibabaTitleBarView) findViewById(R.id.title_view);
        titleBarView.setTitle("多端登录设置");
        messageNotifyBtn = (ImageView) findViewById(R.id.wave_online_msg_icon);

        bindData();
        messageNotifyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The current selected state decides which way the toggle goes, so the request
                // always asks for the opposite of what is shown.
                if (messageNotifyBtn.isSelected()) {
                    setPCMessageNotify(false, new WWCallBack() {
                        @Override
                        public void onSuccess(Object... result) {
                            super.onSuccess(result);
                            // The view change is posted through Handler_ rather than made directly
                            // inside the callback.
                            Handler_.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    messageNotifyBtn.setSelected(false);
                                }
                            });

                        }
                    });
                } else {
                    setPCMessageNotify(true, new WWCallBack() {
                        @Override
                        public void onSuccess(Object... result) {
                            super.onSuccess(result);
                            Handler_.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    messageNotifyBtn.setSelected(true);
                                }
                            });
                        }
                    });
                }


            }
        });
    }

    /**
     * When the main account has no IM core, the button keeps its default unselected state.
     */
    private void bindData () {

        YWIMCore imCore =  MultiAccountServiceManager.getInstance().getMainAccount().getIMCore();

        if (imCore != null) {
            if (imCore.isNotifyMsgWhenPCWWOnline()) {
                messageNotifyBtn.setSelected(true);
            } else {
                messageNotifyBtn.setSelected(false);
            }
        }
    }

    /**
     * With no IM core nothing is sent and the callback is never called, so the button stays as it
     * was.
     */
    private void setPCMessageNotify (boolean isNotify, WWCallBack wxCallBack) {
        YWIMCore imCore =  MultiAccountServiceManager.getInstance().getMainAccount().getIMCore();
        if (imCore != null) {
            HttpChannel.getInstance().setNotifyMsgWhenPCOnline(imCore.getWxAccount().getWXContext(), isNotify, wxCallBack);
        }
    }
}
