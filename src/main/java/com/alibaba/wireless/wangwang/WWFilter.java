package com.alibaba.wireless.wangwang;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.HttpChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.wireless.nav.Filter;
import com.alibaba.wireless.nav.FilterChain;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.service2.callback.UIWXResponseRunnable;
import com.alibaba.wireless.wangwang.util.WXAliUtil;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class WWFilter implements Filter {

    public void doFilter(final Context context, final Intent intent, FilterChain filterchain) {
        //处理旺旺路由问题
        String action = intent.getAction();
        if (action != null && action.equals("android.alibaba.action.wangwang")) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                String siteID;
                String clientID;
                String businessID;
                siteID = bundle.getString("siteID");
                clientID = bundle.getString("clientID");
                if (TextUtils.isEmpty(siteID)) {
                    siteID = bundle.getString("siteid");
                }
                if (TextUtils.isEmpty(clientID)) {
                    clientID = bundle.getString("clientid");
                }
                if (TextUtils.isEmpty(siteID)) {
                    siteID = "cnalichn";
                }
                businessID = bundle.getString("businessID");
                if (!TextUtils.isEmpty(clientID)) {
                    final String id = siteID + clientID;
                    final String decodeId = URLDecoder.decode(id);
                    if (!TextUtils.isEmpty(businessID) && "sendMessage".equals(businessID)) {
                        sendMessage(context, bundle, decodeId);
                    } else {
                        openConversation(context, decodeId, intent);
                    }
                } else {
                    WXHelper.startWWPage(context, null, WXHelper.TO_WX_MAIN_ACTIVITY);
                }
            }
        } else if (action != null && action.equals("android.alibaba.action.wwtribedetail")) {
            Bundle bundle = intent.getExtras();
            String id = bundle != null ? bundle.getString("id") : null;
            WXHelper.startWWPage(context, id, WXHelper.TO_WX_TRIBE_DETAIL_ACTIVITY, intent);
        } else if (action != null && action.equals("android.alibaba.action.wwfrienddetail")) {
            Bundle bundle = intent.getExtras();
            String id = bundle != null ? bundle.getString("id") : null;
            WXHelper.startWWPage(context, id, WXHelper.TO_WX_FRIEND_DETAIL_ACTIVITY, intent);
        } else {
            filterchain.doFilter(context, intent, filterchain);
        }
    }

    private void openConversation(final Context context, final String conversationId, final Intent intent) {
        if (intent != null) {
            final String referrer = intent.getStringExtra("referrer");
            Map<String, String> maps = new HashMap<String, String>();
            if (referrer != null) {
                if (referrer.equals("DETAIL")) {
                    String itemId = intent.getStringExtra("offerId");
                    maps.put("referrer", "DETAIL");
                    if (itemId != null) {
                        maps.put("itemId", itemId);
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

            asyncRequestConversationId(conversationId, maps, new RequestCallback() {
                @Override
                public void onSuccess(Object... result) {
                    if (result.length > 0) {
                        String aliId = (String) result[0];
                        WXHelper.startWWPage(context, WXAliUtil.getNameWithAliPrefix(aliId), 2, intent);
                    }
                }

                @Override
                public void onFail(int code, String info) {
                    WXHelper.startWWPage(context, conversationId, 2, intent);
                }
            });
        }
    }

    private void sendMessage(final Context context, Bundle bundle, final String conversationId) {
        final String message = bundle.getString("message");
         Map<String,String> maps =new HashMap<String,String>();
        asyncRequestConversationId(conversationId, maps, new RequestCallback() {
            @Override
            public void onSuccess(Object... result) {
                if (result.length > 0) {
                    String aliId = (String) result[0];
                    WXHelper.sendMessage(context, WXAliUtil.getNameWithAliPrefix(aliId), 0, message, false, new UIWXResponseRunnable<String>() {
                        @Override
                        public void onSuccess(String result) {
                        }

                        @Override
                        public void onFail(int code, String info) {
                        }
                    });
                }
            }

            @Override
            public void onFail(int code, String info) {

            }
        });
    }


    private void asyncRequestConversationId(String conversationID, Map<String, String> maps, final RequestCallback requestCallback) {

        HttpChannel.getInstance().asyncRedirectChildAccount(WXAliContext.getInstance().getUserId(),
                WXAliUtil.getName(conversationID), maps, new IWxCallback() {
                    @Override
                    public void onSuccess(Object... result) {
                        if (result.length > 0) {
                            requestCallback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onError(int code, String info) {
                        requestCallback.onFail(code, info);
                    }

                    @Override
                    public void onProgress(int progress) {
                    }
                });
    }

    interface RequestCallback {

        void onSuccess(Object... result);

        void onFail(int code, String info);
    }
}
