/*
 * Routes a navigation URI that matches one of two fixed chat addresses into the messaging screens.
 * intercept copies the URI's query parameters into the intent and builds a conversation id from
 * the site and client ids. With a client id, it either sends a message or opens a conversation;
 * without one, it opens the main messaging page. Both of those paths first call
 * asyncRequestConversationId, which asks HttpChannel to redirect to a child account and reports
 * back through the private RequestCallback interface. On success, the first returned value is used
 * as the child conversation id.
 */
package com.alibaba.wireless.wangwang;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.HttpChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.wireless.nav.Interceptor;
import com.alibaba.wireless.nav.util.NTool;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.service2.callback.UIWXResponseRunnable;
import com.alibaba.wireless.wangwang.util.WXAliUtil;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WWInterceptor implements Interceptor {

    /**
     * Addresses compared against the incoming URI through NTool.compareUrlWithOutSchema; the
     * constructor fills this list.
     */
    private List<String> mUrl = new ArrayList<String>();

    public WWInterceptor(){
        mUrl.add("http://wangwang.m.1688.com/chat");
        mUrl.add("http://wangwang.m.1688.com/index.htm");
    }

    /**
     * Returns true at the first entry that matches and false when none does.
     */
    private boolean isWWUrl(Uri uri){
        for(String url : mUrl){
            if(NTool.compareUrlWithOutSchema(uri.toString(), url)){
                return true;
            }
        }
        return false;
    }


    /**
     * Returns true only when the URI matches and the intent has extras after parsing, even if no
     * client id was found; any other case returns false.
     */
    public boolean intercept(Context context, Uri uri, Intent intent) {
        if(isWWUrl(uri)){
            // The query parameters are copied into the intent so the extras read below include
            // them.
            NTool.parseUrlParam(uri.getQuery(), intent);
            Bundle extras = intent.getExtras();
            if (extras != null) {
                String siteID = extras.getString("siteID");
                String clientID = extras.getString("clientID");
                // Both camel-case and lower-case keys are accepted, and the camel-case key wins
                // when both are set.
                if(TextUtils.isEmpty(siteID)){
                    siteID = extras.getString("siteid");
                }
                if(TextUtils.isEmpty(clientID)){
                    clientID = extras.getString("clientid");
                }
                // Applies the default site id when neither key gives a non-empty value.
                if(TextUtils.isEmpty(siteID)){
                    siteID = "cnalichn";
                }
                String businessID = extras.getString("businessID");
                if (!TextUtils.isEmpty(clientID)) {
                    // The id is the plain concatenation, decoded afterwards. For example, site "s"
                    // and client "a%20b" give "sa%20b", which decodes to "sa b".
                    String conversationId = siteID + clientID;
                    conversationId = URLDecoder.decode(conversationId);
                    // Only the exact value "sendMessage" sends a message; any other or missing
                    // businessID opens the conversation.
                    if(!TextUtils.isEmpty(businessID) && "sendMessage".equals(businessID)){
                        sendMessage(context, extras, conversationId);
                    }else{
                        openConversation(context, conversationId, intent);
                    }
                } else {
                    WXHelper.startWWPage(context, null, WXHelper.TO_WX_MAIN_ACTIVITY);
                }
                return true;
            }
        }
        return false;
    }


    @Override
    public void setConfig(String value) {

    }

    @Override
    public String getKey() {
        return "ww_interceptor";
    }


    /**
     * Fills the request map and the "type" extra from the "referrer" extra. An unrecognised or
     * missing referrer leaves the map empty and "type" unset. A DETAIL referrer without an
     * "offerId" extra passes null instead of a map.
     */
    private void openConversation(final Context context, final String conversationId, final Intent intent) {
        if(intent != null) {
            String referrer = intent.getStringExtra("referrer");
            Map<String, String> maps = new HashMap<>();

            if(referrer != null) {
                if (referrer.equals("DETAIL")) {
                    String offerId = intent.getStringExtra("offerId");
                    maps.put("referrer", "DETAIL");
                    if (offerId != null) {
                        maps.put("itemId", offerId);
                    } else {
                        maps = null;
                    }
                    if (intent != null) {
                        intent.putExtra("type", "OfferDetail");
                    }
                } else if (referrer.equals("MSGBOX")) {
                    maps.put("referrer", "MSGBOX");
                    intent.putExtra("type", "MessageBox");
                } else if (referrer.equals("SHOP")) {
                    maps.put("referrer", "SHOP");
                    intent.putExtra("type", "Shop");
                }
            }

            // On success the child id gets the Ali prefix before the talking page opens. On
            // failure the undecorated id is used, so the page opens either way.
            asyncRequestConversationId(conversationId, maps, new RequestCallback() {
                @Override
                public void onSuccess(Object... values) {
                    if(values.length > 0) {
                        String childConversationId = (String) values[0];
                        WXHelper.startWWPage(context, WXAliUtil.getNameWithAliPrefix(childConversationId), WXHelper.TO_WX_TALKING_ACTIVITY, intent);
                    }
                }

                @Override
                public void onFail(int code, String info) {
                    WXHelper.startWWPage(context, conversationId, WXHelper.TO_WX_TALKING_ACTIVITY, intent);
                }
            });
        }
    }


    /**
     * Sends the bundle's "message" extra as a one-to-one text message (mimeType 0) to the
     * redirected child account. Failures of the redirect or the send are ignored.
     */
    private void sendMessage(final Context context, Bundle bundle, final String conversationId){
        final String message = bundle.getString("message");
        asyncRequestConversationId(conversationId, new HashMap<String, String>(), new RequestCallback() {
            @Override
            public void onSuccess(Object... values) {
                if(values.length > 0) {
                    String childConversationId = (String) values[0];
                    WXHelper.sendMessage(context, WXAliUtil.getNameWithAliPrefix(childConversationId), 0,
                            message, false, new UIWXResponseRunnable<String>() {
                                @Override
                                public void onSuccess(String data) {
                                    // dont need to do sth.
                                }

                                @Override
                                public void onFail(int errorCode, String info) {
                                    // dont need to do sth.
                                }
                            });
                }
            }

            @Override
            public void onFail(int code, String info) {

            }
        });
    }

    /**
     * Passes the current user id and WXAliUtil.getName of the conversation id to the redirect
     * request. Success is forwarded only when at least one value comes back; progress events are
     * ignored.
     */
    private void asyncRequestConversationId(String conversationId, Map<String, String> maps,
                                            final RequestCallback requestCallback){
        HttpChannel.getInstance().asyncRedirectChildAccount(WXAliContext.getInstance().getUserId(),
                WXAliUtil.getName(conversationId), maps,
                new IWxCallback() {

                    @Override
                    public void onSuccess(Object... arg0) {
                        if(arg0.length > 0) {
                            requestCallback.onSuccess(arg0);
                        }
                    }

                    @Override
                    public void onProgress(int arg0) {

                    }

                    @Override
                    public void onError(int code, String info) {
                        requestCallback.onFail(code, info);
                    }
                });
    }

    /**
     * Narrows IWxCallback to the success and failure cases that the two callers handle.
     */
    interface RequestCallback{

        void onSuccess(Object... values);

        void onFail(int code, String info);
    }
}
