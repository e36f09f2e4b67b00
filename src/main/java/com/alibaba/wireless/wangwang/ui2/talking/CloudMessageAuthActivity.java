/*
 * Shows a password prompt with no title bar and sends the trimmed input to the cloud message
 * manager for verification. A correct password closes the screen. An error shows a fixed toast and
 * keeps the screen open for another try. Cancel closes the screen without any check.
 */
package com.alibaba.wireless.wangwang.ui2.talking;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.service2.TSYKit;

public class CloudMessageAuthActivity extends Activity
{
    private TextView cancleTV;
    private EditText passwordET;
    private TextView sureTV;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, so this order
        // must stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ww_cloud_message_auth_layout);
        passwordET = (EditText) findViewById(R.id.wave_resend_content);
        sureTV = (TextView) findViewById(R.id.wave_resend_sure);
        sureTV.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Trimming drops leading and trailing spaces, so a password that relies on them
                // cannot match.
                confirmCloudMessage(passwordET.getText().toString().trim());
            }
        });
        cancleTV = (TextView) findViewById(R.id.wave_resend_cancel);
        cancleTV.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onCancle(v);
            }
        });
    }

    private void onCancle(View v)
    {
        finish();
    }

    private void confirmCloudMessage(String password)
    {
        TSYKit.getInstance().getCloudMessageManager().verifyCloudPassword(password, new IWxCallback()
        {
            @Override
            public void onSuccess(Object... result)
            {
                finish();
            }

            @Override
            public void onError(int code, String info)
            {
                // The error code and info are not shown to the user.
                ToastUtil.showToast("密码输入错误");
            }

            @Override
            public void onProgress(int paramInt)
            {

            }
        });
    }


}
