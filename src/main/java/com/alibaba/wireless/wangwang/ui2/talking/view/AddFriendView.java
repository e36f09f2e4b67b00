/*
 * Shows an add-contact prompt in the chat list as a text line with a button. The constructor
 * inflates the layout and finds both TextViews, and the button forwards clicks to whatever
 * listener is stored when the click happens. createAddFriend packs fixed texts and a listener into
 * a ViewContent. That listener asks AddFriendHelper to add the conversation partner, and the view
 * hides itself when the add succeeds.
 */
package com.alibaba.wireless.wangwang.ui2.talking.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.service2.callback.WXHandlerCallBack;
import com.alibaba.wireless.wangwang.service2.helper.AddFriendHelper;

/**
 * 聊天列表中要显示的添加好友的部分
 */
public class AddFriendView extends WWBaseView {
    private Context mContext;
    private TextView addButton;
    private TextView content;
    private onButtonClickListener monButtonClickListener;

    public AddFriendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContentView(R.layout.wave_add_friend_layout);
        mContext = context;
        // initViews must run before initListeners, because initListeners dereferences addButton,
        // which initViews assigns.
        initViews();
        initListeners();
    }

    public void setButtonClickListener(onButtonClickListener l) {
        monButtonClickListener = l;
    }

    private void initViews() {
        addButton = (TextView)findViewById(R.id.wave_add_friend);
        content = (TextView)findViewById(R.id.content);

    }

    private void initListeners() {

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click that arrives before any listener is set does nothing.
                if (monButtonClickListener != null) {
                    monButtonClickListener.onButtonClick(AddFriendView.this);
                }
            }
        });

    }

    public interface onButtonClickListener {
        void onButtonClick(AddFriendView view);

    }

    public void setButtonContent(String buttonContentStr) {
        addButton.setText(buttonContentStr);
    }

    public void setContent(String addFriendContentStr) {
        content.setText(addFriendContentStr);
    }

    /**
     * Holds the values for setButtonContent, setContent and setButtonClickListener, one field for
     * each setter.
     */
    public static class ViewContent {
        public String mButtonStr;
        public String mContentStr;
        public onButtonClickListener mButtonClick;
    }

    /**
     * 输入顾客的ID
     */
    public static ViewContent createAddFriend(Context mContext, final String conversationId) {
        ViewContent viewContent = new ViewContent();
        viewContent.mButtonStr = "加为好友";
        viewContent.mContentStr = "你们还是陌生人，加为好友方便下次联系";
        viewContent.mButtonClick = new onButtonClickListener() {
            @Override
            public void onButtonClick(final AddFriendView view) {

                // A new helper is created on every click from the clicked view's context, not from
                // the mContext argument.
                AddFriendHelper addFriendHelper = new AddFriendHelper(view.getContext());

                addFriendHelper.addContact(conversationId, WXType.WXAddContactType.normal, new WXHandlerCallBack<String>() {
                    @Override
                    public void success(String id) {
                        // On success the prompt is removed from the layout with GONE, not
                        // INVISIBLE.
                        view.setVisibility(View.GONE);
                    }

                    // On failure nothing happens, so the prompt stays visible and the button can
                    // be pressed again.
                    @Override
                    public void fail(String id, String errorCode, String errorMessage) {
                        // 添加失败
                    }
                });

            }
        };
        return viewContent;
    }

}
