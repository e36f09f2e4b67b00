/*
 * Lists the messages of one channel and opens a message's target link when it is tapped. The
 * channel id and title come from the launching intent. A channel code in the intent, if it
 * resolves to a known channel definition, overrides the plain id. The channel is marked read on
 * open, a button opens the channel's subscribe settings, and before navigating, any query
 * parameter named exactly spm is removed from the link.
 */
package com.alibaba.wireless.wangwang.msg.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.wireless.msg.messagev2.basemodel.ChannelDefine;
import com.alibaba.wireless.msg.messagev2.businessmodel.AgooPullMessage;
import com.alibaba.wireless.msg.messagev2.impl.ChannelDefineServiceImpl;
import com.alibaba.wireless.msg.messagev2.impl.ChannelServiceImpl;
import com.alibaba.wireless.mvvm.event.ListItemClickEvent;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.service2.WWServiceManager;
import com.alibaba.wireless.wangwang.msg.ui.viewmodel.message.MessageItemVM;
import com.alibaba.wireless.wangwang.msg.ui.viewmodel.message.MessageListVM;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.Iterator;
import java.util.Set;

public class MessagesActivity extends ABaseActivity<MessageListVM> {
    private String mChannelId;
    private String mTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so that mChannelId and mTitle are set before the base class
        // may call createViewModel or getCommonTitle.
        handleIntent();

        super.onCreate(savedInstanceState);
        // Marks the channel read when the activity opens, not when the user scrolls the list.
        WWServiceManager.getConversationService().markReaded(mChannelId);

        initView();


    }


    /**
     * titleView is inherited from the base activity and may be null, so it is checked before the
     * more button is hidden.
     */
    private void initView() {
        //统一显示订阅消息按钮
        if(titleView != null){
            titleView.setMoreBtnVisibility(View.GONE);
        }

        final ImageView distribute = (ImageView) findViewById(R.id.iv_distribute);
        distribute.setVisibility(View.VISIBLE);
        distribute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes this channel's id and title on, so the settings screen works on the same
                // channel shown here.
                Intent intent = new Intent(MessagesActivity.this, DistributeActivity.class);
                intent.putExtra("key_channel_id", mChannelId);
                intent.putExtra("key_channel_name", mTitle);
                startActivity(intent);
            }
        });

    }

    @Override
    protected int inflatLayoutRes() {
        return R.layout.darwin_activity_message_list;
    }

    @Override
    protected MessageListVM createViewModel() {
        return new MessageListVM(mChannelId);
    }

    @Override
    protected String getCommonTitle() {
        return mTitle;
    }

    private void handleIntent() {
        // The plain id is the default; the lookup below replaces it only when the code maps to a
        // definition.
        mChannelId = getIntent().getStringExtra("key_message_id");
        String mChannelCode = getIntent().getStringExtra("key_systemmsg_id");
        ChannelDefine define = ChannelDefineServiceImpl.getInstance().getChannelDefineByCode(mChannelCode);
        if (define != null) {
            mChannelId = define.getChannelDefineId();
        }
        mTitle = getIntent().getStringExtra("key_systemmsg_name");
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ListItemClickEvent listItemClickEvent) {
        // Expects every clicked item to be a MessageItemVM; other item types would fail the cast.
        MessageItemVM messageItemVM = (MessageItemVM) listItemClickEvent.getListAdapter().getItemData();
        AgooPullMessage agooPullMessage = messageItemVM.getData();
        String targetUrl = agooPullMessage.getTargetUrl();
        // Messages with no target URL do nothing when tapped.
        if(!TextUtils.isEmpty(targetUrl)){
            targetUrl = parseUrl(targetUrl);
            Nav.from(null).to(Uri.parse(targetUrl));
        }

    }

    private String parseUrl(String url){//统一过滤掉spm参数
        if(TextUtils.isEmpty(url)){
            url = null;
        } else if(url.contains("spm")){
            Uri uri = Uri.parse(url);
            Set<String> queryParamterNames = uri.getQueryParameterNames();
            Uri.Builder builder = uri.buildUpon().clearQuery();
            Iterator<String> it = queryParamterNames.iterator();
            while(it.hasNext()){
                String queryParmaterName = it.next();
                if("spm".equals(queryParmaterName)){
                    continue;
                }
                // getQueryParameter returns only the first value, so a name repeated in the query
                // keeps only its first value after rebuilding.
                builder.appendQueryParameter(queryParmaterName, uri.getQueryParameter(queryParmaterName));
            }
            uri = builder.build();
            url = uri.toString();
        }
        return url;
    }
}
