/*
 * Adds, removes and checks favourites for items linked from chat messages through a generic task
 * dispatcher. Each public method first initialises the TaobaoItemUrlMatch singleton with the
 * context and extracts an item id from a URL. When no id is found, it does nothing, and the
 * callback is never called. Otherwise it builds a parameter map and hands it to doMtopRequest,
 * which wraps it with the API name, version and flags and starts a task through TaskReceiverMgr.
 * Replies set the message's favoured state before the caller's callback is called: add sets 2 and
 * delete sets 3.
 */
package com.alibaba.mobileim.kit.chat.task;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mobileim.utility.TaskReceiverMgr;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaobaoItemManager {

	private static final String TAG = "TaobaoItemManager";

	public static final String TB_MTOP_APP_NAME = "taobao_wx_android";

	/**
	 * 删除收藏
	 *
	 * @param goodsId
	 * @param callback
	 */
	public void asyncDeleteFavorGoods(Context context, final Message msg, String goodsId, final IWxCallback callback) {
		TaobaoItemUrlMatch.getInstance().init(context);
		// The goodsId argument is treated as a URL when the item id is extracted.
		String url = goodsId;
		String itemId = TaobaoItemUrlMatch.getInstance().getItemIDFromUrl(url);
		if(itemId != null) {
			HashMap map = new HashMap();
			// The id is sent as a one-element JSON array string, such as ["123"], under itemIds.
			JSONArray jsonArray = new JSONArray();
			jsonArray.put(itemId);
			map.put("itemIds", jsonArray.toString());
			map.put("favType", "1");
			map.put("appName", TB_MTOP_APP_NAME);
			doMtopRequest("mtop.taobao.mercury.delCollects", "1.0", true, true, map, new IWxCallback() {

				@Override
				public void onSuccess(Object... result) {
					msg.setGoodsFavoredState(3);
					if(callback != null) {
						callback.onSuccess(result);
					}
				}

				@Override
				public void onError(int errCode, String description) {
					// "IS_NOT_EXIT" means the item was not favoured anyway, so it is reported as
					// success. Other errors are passed on to the callback.
					if(!TextUtils.isEmpty(description) && TextUtils.equals(description, "IS_NOT_EXIT")) {
						msg.setGoodsFavoredState(3);
						if(callback != null) {
							callback.onSuccess();
						}
					} else if(callback != null) {
						callback.onError(errCode, description);
					}
				}

				@Override
				public void onProgress(int progress) {

				}
			});

		}
	}


	/**
	 * 添加收藏
	 *
	 * @param url
	 * @param callback
	 */
	public void asyncAddFavorGoods(Context context, final Message msg, String url, final IWxCallback callback) {
		TaobaoItemUrlMatch.getInstance().init(context);
		final String itemId = TaobaoItemUrlMatch.getInstance().getItemIDFromUrl(url);

		if(itemId != null) {
			HashMap map = new HashMap();
			map.put("itemId", itemId);
			map.put("appName", TB_MTOP_APP_NAME);
			doMtopRequest("mtop.taobao.mercury.addCollect", "1.0", true, true, map, new IWxCallback() {

				@Override
				public void onSuccess(Object... result) {
					msg.setGoodsFavoredState(2);
					if(callback != null) {
						callback.onSuccess(result);
					}
				}

				@Override
				public void onError(int errCode, String description) {
					// An already-favoured item counts as success and gets the same state 2 as a
					// normal add.
					if(!TextUtils.isEmpty(description) && TextUtils.equals(description, "ALREADY_COLLECT")) {
						msg.setGoodsFavoredState(2);
						if(callback != null) {
							callback.onSuccess();
						}
					} else if(callback != null) {
						callback.onError(errCode, description);
					}
				}

				@Override
				public void onProgress(int progress) {

				}
			});

		}
	}

	/**
	 * 查询商品收藏状态
	 *
	 * @param url
	 * @param callback
	 */
	public void asyncQueryFavorGoods(Context context, final Message msg, String url, final IWxCallback callback) {
		TaobaoItemUrlMatch.getInstance().init(context);
		final String itemId = TaobaoItemUrlMatch.getInstance().getItemIDFromUrl(url);
		if(itemId != null) {
			// The state is set to 3 before the request, so it reads as not favoured unless the
			// reply says otherwise.
			msg.setGoodsFavoredState(3);
			HashMap map = new HashMap();
			JSONArray jsonArray = new JSONArray();
			jsonArray.put(itemId);
			map.put("ids", jsonArray.toString());
			map.put("type", "1");
			doMtopRequest("mtop.taobao.mercury.checkCollect", "1.0", true, true, map, new IWxCallback() {

				@Override
				public void onSuccess(Object... result) {
					// Expects result[0] to be a JSONObject whose "result" object maps the item id
					// to a boolean; for example, {"result":{"123":true}} gives state 2, while a
					// missing key or object gives 3.
					if (result[0] != null && result[0] instanceof JSONObject) {
						JSONObject results = ((JSONObject) (result[0])).optJSONObject("result");
						boolean isCollect = results != null && results.optBoolean(itemId);
						if (isCollect)
							msg.setGoodsFavoredState(2);
						else
							msg.setGoodsFavoredState(3);
					}

					if (callback != null) {
						callback.onSuccess(result);
					}
				}

				@Override
				public void onError(int errCode, String description) {
					// Errors are reported to the caller as success with no arguments, and the
					// message keeps the state 3 set before the request.
					if(callback != null) {
						callback.onSuccess();
					}
				}

				@Override
				public void onProgress(int progress) {

				}
			});
		}
	}

	/**
	 * needEncode is stored under the key "needEcode", and the caller's map is nested under
	 * "param". An exception while starting the task is only logged, and the callback is not
	 * called.
	 */
	private void doMtopRequest(String apiString, String vString, boolean needEncode, boolean needSession, HashMap map, final IWxCallback callback) {
		try {
			HashMap paramMap = new HashMap();
			paramMap.put("api", apiString);
			paramMap.put("version", vString);
			paramMap.put("needEcode", needEncode);
			paramMap.put("needSession", needSession);
			paramMap.put("param", map);
			paramMap.put("callback", callback);
			TaskReceiverMgr.getInstance().beginTask(9, paramMap, null);
		} catch (Exception e) {
			WxLog.e(TAG, "doMtopRequest: ", e);
		}
	}

}
