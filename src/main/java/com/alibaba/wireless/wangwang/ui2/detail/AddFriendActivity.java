/*
 * Reads the target id and question from the intent and sets the hint and tip to match. The save
 * button sends the request through AddFriendHelper. The button stays disabled while a request is
 * pending; the screen closes on success, and the button is enabled again on failure.
 */
package com.alibaba.wireless.wangwang.ui2.detail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.service2.callback.WXHandlerCallBack;
import com.alibaba.wireless.wangwang.service2.helper.AddFriendHelper;
import com.alibaba.wireless.wangwang.ui2.WWBaseActivity;
import com.alibaba.wireless.wangwang.util.WXAliUtil;

/**
 * Sends an add-friend request. With a user id in the intent ("id") the input is the verification
 * message and the tip shows the question the user asked for (AddFriendHelper.key_question);
 * without one the input is the account to add.
 */
public class AddFriendActivity extends WWBaseActivity implements View.OnClickListener {

    protected Button   mAddBtn;

    protected EditText mEditText;

    protected TextView mTipView;

    private String     mUserId;

    private String     mQuestion;

    /**
     * The helper is built with this activity when the field is initialised, before onCreate runs.
     */
    private AddFriendHelper mHelper = new AddFriendHelper(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wave_activity_add_friend);
        mAddBtn = (Button) findViewById(R.id.wave_addfriend_save);
        mEditText = (EditText) findViewById(R.id.wave_addfriend_edit);
        mTipView = (TextView) findViewById(R.id.wave_addfriend_tip);
        mAddBtn.setOnClickListener(this);
        // handlerIntent must run before bindData, which reads the fields it sets.
        handlerIntent();
        bindData();
    }

    @Override
    protected String getCommonTitle() {
        return "添加好友";
    }

    protected void handlerIntent() {
        mUserId = getIntent().getStringExtra("id");
        mQuestion = getIntent().getStringExtra(AddFriendHelper.key_question);
    }

    protected void bindData() {
        if (TextUtils.isEmpty(mUserId)) {
            mEditText.setHint("请输入对方账号");
            mTipView.setVisibility(View.GONE);
        } else {
            mEditText.setHint("请输入验证信息");
            mTipView.setVisibility(View.VISIBLE);
            // With no question given, the tip shows the name WXAliUtil derives from the user id.
            mTipView.setText(TextUtils.isEmpty(mQuestion) ? WXAliUtil.getName(mUserId) : mQuestion);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.wave_addfriend_save) {
            return;
        }
        String input = mEditText.getText().toString().trim();
        // Without a target id the typed text is the account. An empty one is rejected with a
        // toast; otherwise the account gets the Ali prefix and is sent with an empty message.
        if (TextUtils.isEmpty(mUserId)) {
            if (TextUtils.isEmpty(input)) {
                ToastUtil.showToast("账号不能为空！");
                return;
            }
            addContact(WXAliUtil.getNameWithAliPrefix(input), "");
        } else {
            // With a target id the typed text, possibly empty, is the verification message.
            addContact(mUserId, input);
        }
    }

    private void addContact(String userId, String msg) {
        // Disabling the button keeps a second tap from sending a duplicate request while this one
        // is pending.
        mAddBtn.setEnabled(false);
        mHelper.addContact(userId, msg, WXType.WXAddContactType.normal, new WXHandlerCallBack<String>() {
            @Override
            public void success(String id) {
                finish();
            }

            @Override
            public void fail(String id, String errorCode, String errorMsg) {
                mAddBtn.setEnabled(true);
            }
        });
    }
}
