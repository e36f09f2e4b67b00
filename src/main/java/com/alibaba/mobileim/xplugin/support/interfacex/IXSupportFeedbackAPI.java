package com.alibaba.mobileim.xplugin.support.interfacex;

import android.content.Context;
import android.content.Intent;

import com.alibaba.mobileim.channel.event.IWxCallback;

import org.json.JSONObject;

/**
 * The support plugin's feedback: a chat of the user with the app's feedback account.
 */
public interface IXSupportFeedbackAPI {

    String getFeedbackAppkey();

    void initFeedback(Context context, String appkey, String customFbTitleName, IWxCallback resultCallback);

    boolean isFeedbackChat(String conversationId);

    void setAppExtInfo(JSONObject extInfo);

    void getFeedbackUnreadCount(String uid, IWxCallback callback);

    void clearFeedbackUnreadCount(String uid, IWxCallback callback);

    Intent getFeedbackActivityIntent();

    /**
     * callback.onSuccess gets the feedback fragment.
     */
    void asyncGetFeedbackFragmentIntent(IWxCallback callback);
}
