/*
 * Supplies the seller-side chat screen with its title bar, second title row and toolbar views,
 * mirroring the buyer variant except for using a seller reception view. Title bar and toolbar are
 * created lazily and reused. On each second-title call a config switch is read. When it is on, a
 * new slot container is rendered from a page URL plus conversation and intent parameters. When it
 * is off, a frame built once holds the reception view or a coupon view added later by callback.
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
import com.alibaba.wireless.wangwang.uikit.view.ReceptionForSellerView;
import com.alibaba.wireless.wangwang.uikit.view.RecommendActionView;
import com.alibaba.wireless.wangwang.util.ChatUtils;
import com.alibaba.wireless.wangwang.util.WWAliUtil;

import java.util.HashMap;
import java.util.Map;

public class AliSellerChatCustomImp implements IAliChatCustom{
	
	/**
	 * Lazily created on the first request and kept for the object's lifetime, tied to that first
	 * context.
	 */
	private AliChatTitleView titleBarView;
	/**
	 * Built on the first switch-off call only; later calls return it as is, ignoring any new
	 * seller or coupon ids.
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
	public View getCustomSecondTitle(Context context, YWConversation conversation) {
		// The switch defaults to false whenever no config data or no mapped WWConfig is available.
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
		// Without an Activity context or an intent the ids stay null, which forces the reception
		// view below.
		if (context!=null&&context instanceof Activity){
			Intent intent = ((Activity)context).getIntent();
			if (intent!=null){
				sellerId = intent.getStringExtra("sellerId");
				couponId = intent.getStringExtra("couponId");
			}
		}

		// Unlike the fallback frame, this container is rebuilt each time the method is called.
		if(isSwitchOn){
			View resultView = null;
			
			String pageName = "wangwangChat";
			String protocolUrl ="https://cybert.m.1688.com/page/1688wangwang.html?sceneName=1688wangwang";
			Map<String, String> urlParam = new HashMap<String, String>();
			
			urlParam.put("findLoginId", WWAliUtil.getName(conversation.getConversationId()));
			// Null ids are still put into the map as null values.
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
				// Its data request starts regardless of whether it is later added to the frame.
				ReceptionForSellerView actionView = new ReceptionForSellerView(context);
				actionView.handleDataRequest(WWAliUtil.getName(conversation.getConversationId()));
				// Worked case: sellerId null or "0", or couponId "" or "0", gives the reception
				// view; only two non-empty, non-"0" ids trigger the coupon request.
				if(TextUtils.isEmpty(sellerId) || sellerId.equals("0") || TextUtils.isEmpty(couponId) || couponId.equals("0")) {
					secondTitleContainer.addView(actionView);
				}
				else{
					// The coupon view is attached only when the callback's addView is invoked, so
					// the returned frame may still be empty at first.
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
		// Created and given the conversation's name once; repeated calls return the same view.
		if(actionView == null) {
			actionView = new RecommendActionView(context);
			actionView.handleDataRequest(WWAliUtil.getName(conversation.getConversationId()));
		}
		return actionView;
	}

	/**
	 * Fixed at false for sellers.
	 */
	public boolean isShowQuickReply() {
		return false;
	}
}
