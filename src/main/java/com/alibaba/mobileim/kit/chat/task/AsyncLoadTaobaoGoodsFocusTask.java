/*
 * Fetches details for one goods id in the background and stores them in a map supplied by the
 * caller. doInBackground builds an item page URL from the id and passes it through the shared URL
 * matcher. It then performs an HTTP GET and parses the JSON reply into GoodsDetailInfo.
 * onPostExecute runs on the UI thread, puts a non-null result into the map under the id, and calls
 * the listener with the result even when it is null.
 */
package com.alibaba.mobileim.kit.chat.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.HttpChannel;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.gingko.model.goods.GoodsDetailInfo;
import com.alibaba.mobileim.utility.UserContext;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AsyncLoadTaobaoGoodsFocusTask extends
		AsyncTask<String, Void, GoodsDetailInfo>  {
	private static final String TAG = "AsyncLoadTaobaoGoodsFocusTask";
	private UserContext mUserContext;
	private Map<String, GoodsDetailInfo> goodsFocusMap;
	private OnGoodsRefreshListener refreshListener;
	private Context context;

	public AsyncLoadTaobaoGoodsFocusTask(UserContext userContext,
			Map<String, GoodsDetailInfo> goodsFocusMap,
			OnGoodsRefreshListener refreshListener,Context context) {
		this.mUserContext = userContext;
		this.goodsFocusMap = goodsFocusMap;
		this.refreshListener = refreshListener;
		this.context = context;
	}

	/**
	 * A single matcher shared by all tasks; init is called with the context on every run before it
	 * is used.
	 */
	public static final TaobaoItemUrlMatch mMatcher = new TaobaoItemUrlMatch();

	@Override
	protected GoodsDetailInfo doInBackground(String... params) {
		mMatcher.init(context);
		GoodsDetailInfo info = null;
		if (params != null && params.length == 1) {
			// Kept in a field because onPostExecute needs the id as the map key.
			this.mGoodsId = params[0];
			String goodsID = mGoodsId;
			String url = "https://item.taobao.com/item.htm?id=" + goodsID;
			// The URL actually queried is whatever matchItemUrl returns for the built page URL.
			url = mMatcher.matchItemUrl(mUserContext, url);
			info = queryGoodsDetail(url);
			if (info != null) {
				info.setGoodsId(mGoodsId);
			}
		}

		return info;
	}

	private String mGoodsId;

	/**
	 * Returns null for an empty response, a status other than 0, or any JSONException, for example
	 * when a required field such as picUrl is missing, since getString then throws. online
	 * defaults to 1 when absent, and cateId and subCateId are optional.
	 */
	private GoodsDetailInfo queryGoodsDetail(String orgurl) {
		GoodsDetailInfo goods = new GoodsDetailInfo();
		String jsonRet = HttpChannel.getInstance().simpleHttpGetRequest(orgurl);
		if (TextUtils.isEmpty(jsonRet)) {
			WxLog.i(TAG, "get goods info fail url:" + orgurl);
			return null;
		} else {
			try {
				JSONObject jsonObj = new JSONObject(jsonRet);
				int status = jsonObj.getInt("status");
				if (status == 0) {
					goods.setPicUrl(jsonObj.getString("picUrl"));
					goods.setName(jsonObj.getString("name"));
					if (jsonObj.has("online"))
						goods.setOnline(jsonObj.getInt("online"));
					else
						goods.setOnline(1);
					goods.setPostFeeAsString(jsonObj
							.getString("postFeeAsString"));
					goods.setPricingAsString(jsonObj
							.getString("pricingAsString"));
					goods.setPriceAsString(jsonObj.getString("priceAsString"));
					goods.setSalesCount(jsonObj.getInt("salesCount"));
					if (jsonObj.has("cateId"))
						goods.setCategory(jsonObj.getInt("cateId"));
					if (jsonObj.has("subCateId"))
						goods.setLeafCategory(jsonObj.getInt("subCateId"));
				} else {
					goods = null;
				}
			} catch (JSONException e) {
				goods = null;
			}
		}
		return goods;
	}

	@Override
	protected void onPostExecute(GoodsDetailInfo result) {
		if (result != null) {
			goodsFocusMap.put(mGoodsId, result);
		}
		// The listener is called for failures too, so refresh must handle null.
		if (refreshListener != null)
			refreshListener.refresh(result);
		super.onPostExecute(result);
	}

	public interface OnGoodsRefreshListener {
		public void refresh(GoodsDetailInfo goods);
	}
}
