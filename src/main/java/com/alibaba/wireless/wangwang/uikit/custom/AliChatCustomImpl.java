/*
 * Builds the three custom chat views and keeps each in a field, creating it on the first call and
 * returning the same instance afterwards, so repeated calls yield one view per instance. A new
 * instance starts with no views. The second title and the toolbar each start loading content for
 * the conversation's peer when first created.
 */
package com.alibaba.wireless.wangwang.uikit.custom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.wireless.cybertron.slot.SlotRenderContainer;
import com.alibaba.wireless.wangwang.uikit.view.AliChatTitleView;
import com.alibaba.wireless.wangwang.uikit.view.AliChattingWinportTitleView;
import com.alibaba.wireless.wangwang.uikit.view.RecommendActionView;
import com.alibaba.wireless.wangwang.util.WWAliUtil;

import java.util.HashMap;
import java.util.Map;

public class AliChatCustomImpl implements IAliChatCustom {
    private AliChatTitleView titleBarView;
    private ViewGroup secondTitleContainer;
    private RecommendActionView actionView;

    /**
     * The conversation is unused; the view depends only on the context of the first call.
     */
    @Override
    public AliChatTitleView getCustomTitle(Context context, YWConversation conversation) {
        if (titleBarView == null) {
            titleBarView = new AliChattingWinportTitleView(context);
        }

        return titleBarView;
    }

    @Override
    public View getCustomSecondTitle(Context context, YWConversation conversation) {
        if (secondTitleContainer == null) {
            String sellerId = null;
            String couponId = null;
            // sellerId and couponId come from the Activity's intent extras and stay null for any
            // other context or when there is no intent.
            if (context != null && context instanceof Activity) {
                Intent intent = ((Activity) context).getIntent();
                if (intent != null) {
                    sellerId = intent.getStringExtra("sellerId");
                    couponId = intent.getStringExtra("couponId");
                }
            }
            SlotRenderContainer slotRenderView = new SlotRenderContainer(context);
            String slotKey = "wangwangChat";
            String url = "https://cybert.m.1688.com/page/1688wangwang.html?sceneName=1688wangwang";
            Map<String, String> params = new HashMap<>();
            // Render parameters are the peer name, the two intent values, and whether the peer id
            // belongs to an internal member, as "true" or "false".
            params.put("findLoginId", WWAliUtil.getName(conversation.getConversationId()));
            params.put("couponId", couponId);
            params.put("sellerId", sellerId);
            params.put("isXiaoEr", String.valueOf(WWAliUtil.isAliMember(conversation.getConversationId())));
            slotRenderView.renderByUrl(slotKey, url, params, null);
            secondTitleContainer = slotRenderView;
        }
        return secondTitleContainer;
    }

    @Override
    public View getCustomToolbar(Context context, YWConversation conversation) {
        if (actionView == null) {
            // The toolbar starts its own data request for the peer name as soon as it is created.
            actionView = new RecommendActionView(context);
            actionView.handleDataRequest(WWAliUtil.getName(conversation.getConversationId()));
        }

        return actionView;
    }
}
