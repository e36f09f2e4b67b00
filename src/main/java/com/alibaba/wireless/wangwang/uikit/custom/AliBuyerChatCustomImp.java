/*
 * Supplies the buyer-side chat screen with its title bar, second title row and toolbar views. The
 * title bar and toolbar are built once and reused. The second title depends on a config switch
 * that is read on every call. When the switch is on, a new slot container is rendered from a page
 * URL with conversation and intent values. When it is off, a cached frame holds either a buyer
 * reception view or a coupon view handed back through a callback.
 */
package com.alibaba.wireless.wangwang.uikit.custom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.wireless.cybertron.slot.SlotRenderContainer;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.wangwang.WWImpl;
import com.alibaba.wireless.wangwang.model.WWConfig;
import com.alibaba.wireless.wangwang.ui2.talking.view.AcquireCouponView;
import com.alibaba.wireless.wangwang.uikit.view.AliChatTitleView;
import com.alibaba.wireless.wangwang.uikit.view.AliChattingWinportTitleView;
import com.alibaba.wireless.wangwang.uikit.view.ReceptionForBuyerView;
import com.alibaba.wireless.wangwang.uikit.view.RecommendActionView;
import com.alibaba.wireless.wangwang.util.ChatUtils;
import com.alibaba.wireless.wangwang.util.WWAliUtil;

import java.util.HashMap;
import java.util.Map;

public class AliBuyerChatCustomImp implements IAliChatCustom{
	
	/**
	 * Created on the first getCustomTitle call and returned unchanged afterwards, so it keeps the
	 * first call's context.
	 */
	private AliChatTitleView titleBarView;
	/**
	 * Filled only on the switch-off path and cached, so later calls get the same frame even if the
	 * intent extras have changed.
	 */
	private FrameLayout secondTitleContainer;
	private RecommendActionView actionView;
	
	@Override
	public AliChatTitleView getCustomTitle(Context context, YWConversation conversation) {
		if(titleBarView == null) {
			titleBarView = new AliChattingWinportTitleView(context);
		}
		return titleBarView;
	}

	@Override
	public View getCustomSecondTitle(final Context context, final YWConversation conversation) {
		
		// When the config data or the mapped WWConfig is null, the switch stays false and the
		// cached reception/coupon path is used.
		JSON data = SpacexServiceSupport.instance().getData(WWImpl.SPACEX_CONFIG_GROUP, null, null);
		boolean isSwitchOn =false;
		
		if(data != null){
			WWConfig wwConfig = ((WWConfig)data.toJavaObject(WWConfig.class));
			if(wwConfig != null){
				isSwitchOn =  wwConfig.isCybertronSwitchOn;
			}
		}
		
		String sellerId = null;
		String couponId = null;
		// Extras are read only from an Activity context; any other context leaves both ids null,
		// which later selects the reception view.
		if (context!=null&&context instanceof Activity){
			Intent intent = ((Activity)context).getIntent();
			if (intent!=null){
				sellerId = intent.getStringExtra("sellerId");
				couponId = intent.getStringExtra("couponId");
			}
		}
		
		// This path creates a new container on every call instead of caching one as the other
		// paths do.
		if(isSwitchOn){
			View resultView = null;
			
			String pageName = "wangwangChat";
			String protocolUrl = "https://cybert.m.1688.com/page/1688wangwang.html?sceneName=1688wangwang";
			Map<String, String> urlParam = new HashMap<String, String>();

			urlParam.put("findLoginId", WWAliUtil.getName(conversation.getConversationId()));
			// Either id may be null here when the intent lacked it or the context was not an
			// Activity.
			urlParam.put("couponId", couponId);
			urlParam.put("sellerId", sellerId);
			urlParam.put("isXiaoEr", String.valueOf(WWAliUtil.isAliMember(conversation.getConversationId())));

			String json = "";
			resultView = new SlotRenderContainer(context);
			((SlotRenderContainer) resultView).renderByUrl(pageName, protocolUrl,  urlParam, json);
			
			return resultView;
		}
		else{
			if(secondTitleContainer == null) {
				secondTitleContainer = new FrameLayout(context);
				// The reception view's data request runs even when the coupon branch below ends up
				// not adding it.
				ReceptionForBuyerView actionView = new ReceptionForBuyerView(context);
				actionView.handleDataRequest(WWAliUtil.getName(conversation.getConversationId()));

				// A missing id or "0" counts as no coupon, e.g. sellerId "123" with couponId "0"
				// shows the reception view, while "123" and "456" request coupon info.
				if(TextUtils.isEmpty(sellerId) || sellerId.equals("0") || TextUtils.isEmpty(couponId) || couponId.equals("0")) {
					secondTitleContainer.addView(actionView);
				}
				else{
					// The frame is returned at once and stays empty until the callback's addView
					// supplies the coupon view.
					ChatUtils.requestCouponInfo(context, sellerId, couponId, new ChatUtils.ViewCallback() {
						@Override
						public void addView(AcquireCouponView view) {
							secondTitleContainer.addView(view);
						}
					});
				}

			}
			return secondTitleContainer;
			
		}
	}

	@Override
	public View getCustomToolbar(Context context, YWConversation conversation) {
		// Built and loaded for the conversation's name only once, then reused.
		if(actionView == null) {
			actionView = new RecommendActionView(context);
			actionView.handleDataRequest(WWAliUtil.getName(conversation.getConversationId()));
		}
		return actionView;
	}


	/**
	 * Always false, so quick reply is never enabled from here.
	 */
	public boolean isShowQuickReply() {
		return false;
	}
}
