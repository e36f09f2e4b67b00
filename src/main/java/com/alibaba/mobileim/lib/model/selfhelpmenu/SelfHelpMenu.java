/*
 * Holds one shop's self-help menu and chat background, parsing raw JSON text into a list of menu
 * items and a ChatBackground. Each constructor, setMenuJson and reInit rerun parseJsonToMenu,
 * which rebuilds newMenuItems in place and records a refresh interval. setChatBgJsonData parses
 * the background text and may rewrite it with a stamped update time. parseToSelfHelpMenuDBModel
 * turns the raw texts and last update time back into a SelfHelpMenuDBModel for storage.
 */
package com.alibaba.mobileim.lib.model.selfhelpmenu;

import android.text.TextUtils;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.gingko.presenter.chatbackground.ChatBackground;
import com.alibaba.mobileim.gingko.presenter.selfhelpmenu.SelfHelpMenuCache;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class SelfHelpMenu {
	private static final String TAG = "SelfHelpMenu";
	private String menuJson;// 旺旺自助菜单Json格式
	private String shopId;// 店铺ID
	private long lastUpdateTime;// 最后更新时间
	private ChatBackground chatBackground;
	private String chatBgJsonData;
	private long intervalTimeFromServer;
	/**
	 * Five minutes in milliseconds (300000), the default and the floor for positive menu refresh
	 * intervals.
	 */
	private static final long MIN_CACHE_TIME = 5*60*1000;

	/**
	 * The same list instance is reused and cleared on each reparse, so anyone holding the result
	 * of getNewMenuItems sees it change; it stays null until a non-empty menu text is parsed.
	 */
	private ArrayList<MenuItemNew> newMenuItems;// 旺旺自助菜单，现在所有的子菜单项都存放在这里

	public SelfHelpMenu() {

	}
	/**
	 * 获取服务器返回的间隔时间
	 */
	public long getIntervalTime() {
		return intervalTimeFromServer;
	}

	public SelfHelpMenu(String shopId, String menuJson) {
		this.shopId = shopId;
		this.menuJson = menuJson;
		parseJsonToMenu(menuJson);
	}

	public SelfHelpMenu(String shopId, String menuJson, long lastUpdateTime) {
		this.shopId = shopId;
		this.menuJson = menuJson;
		this.lastUpdateTime = lastUpdateTime;
		parseJsonToMenu(menuJson);
	}

	/**
	 * The field is assigned first, then setChatBgJsonData parses it and may replace it with text
	 * carrying appLastUpdateTime.
	 */
	public SelfHelpMenu(String shopId, String menuJson, String chatbgJson, long lastUpdateTime) {
		this.shopId = shopId;
		this.menuJson = menuJson;
		this.lastUpdateTime = lastUpdateTime;
		this.chatBgJsonData = chatbgJson;
		setChatBgJsonData(chatbgJson);
		parseJsonToMenu(menuJson);
	}

	/**
	 * Takes only the shop id and menu text from the model; last update time and background text
	 * stay unset.
	 */
	public SelfHelpMenu(SelfHelpMenuDBModel selfHelpMenuDBModel) {
		this.shopId = selfHelpMenuDBModel.getShopId();
		this.menuJson = selfHelpMenuDBModel.getMenuJson();
		parseJsonToMenu(selfHelpMenuDBModel.getMenuJson());
	}

	public void reInit() {
		parseJsonToMenu(menuJson);
	}

	/**
	 * Empty or null text leaves the list and interval as they were. Text that is neither a JSON
	 * object nor an array throws during parsing, is logged, and also leaves the old list
	 * untouched.
	 */
	private void parseJsonToMenu(String menuJson) {
		if (!TextUtils.isEmpty(menuJson)) {
			//保存最小的更新时间间隔
			intervalTimeFromServer = MIN_CACHE_TIME;
			try {
				Object parsedJson = new JSONTokener(menuJson).nextValue();
				JSONObject jsonObject = parsedJson instanceof JSONArray ? new JSONObject() : new JSONObject(menuJson);
				if(jsonObject.has("intervalTime")){
					// The server value is in seconds. For example, 60 becomes 60000 ms and is
					// raised to 300000, while 600 stays 600000. Zero or negative values are not
					// raised and are kept as they are.
					intervalTimeFromServer = jsonObject.getLong("intervalTime")*1000;
					if(intervalTimeFromServer > 0 && intervalTimeFromServer < MIN_CACHE_TIME){
						intervalTimeFromServer = MIN_CACHE_TIME;
					}
				}
				JSONArray jsonArray = null;

				try {
					// Two shapes are accepted: a bare array of items, or an object whose
					// module.subMenu holds the array.
					if (parsedJson instanceof JSONArray) {
						jsonArray = (JSONArray) parsedJson;
					} else if (jsonObject.has("module")) {
						JSONObject moduleObject = jsonObject.getJSONObject("module");
						if (moduleObject.has("subMenu")) {
							jsonArray = moduleObject.getJSONArray("subMenu");
						}
					} else if (newMenuItems != null) { // 没有module时清空已有的数据
						newMenuItems.clear();
						return;
					}

				} catch (Exception e) {
					// 取得json的数组
					jsonArray = new JSONArray(menuJson);
				}
				if (newMenuItems == null) {
					newMenuItems = new ArrayList<MenuItemNew>();
				} else {
					newMenuItems.clear();// 清空已有的数据
				}
				if (jsonArray != null) {
					for (int i = 0; i < jsonArray.length(); i++) {
						// 取得数组中的每一个对象
						JSONObject menuJsonObj = jsonArray.getJSONObject(i);
						MenuItemNew menuItem = new MenuItemNew();
						if (menuJsonObj.has("id")) {
							menuItem.setId(menuJsonObj.getString("id"));
						}
						if (menuJsonObj.has("title")) {
							menuItem.setTitle(menuJsonObj.getString("title"));
						}
						if (menuJsonObj.has("action")) {
							menuItem.setAction(menuJsonObj.getString("action"));
						}
						if (menuJsonObj.has("type")) {
							menuItem.setType(menuJsonObj.getString("type"));
						}
						if (menuJsonObj.has("icon")) {
							menuItem.setIconUrl(menuJsonObj.getString("icon"));
						}
						menuItem.setOwner(shopId);
						// Items lacking a title or an action are dropped; other missing fields
						// keep MenuItemNew defaults. Every item is tagged with this menu's shop
						// id.
						if (!TextUtils.isEmpty(menuItem.getTitle()) && !TextUtils.isEmpty(menuItem.getAction())) {
							newMenuItems.add(menuItem);
						}
					}
				}
			} catch (JSONException e) {
				WxLog.w(TAG,"parseJsonToMenu: "+e.toString());
			}
		}

	}

	/**
	 * Carries the background text as parseBgImages may have rewritten it, so a stamped
	 * appLastUpdateTime is stored too.
	 */
	public SelfHelpMenuDBModel parseToSelfHelpMenuDBModel() {
		SelfHelpMenuDBModel selfHelpMenuDBModel = new SelfHelpMenuDBModel();
		selfHelpMenuDBModel.setShopId(shopId);
		selfHelpMenuDBModel.setMenuJson(menuJson);
		selfHelpMenuDBModel.setLastUpdateTime(lastUpdateTime);
		selfHelpMenuDBModel.setChatBgJson(chatBgJsonData);
		return selfHelpMenuDBModel;
	}

	public String getShopId() {
		return shopId;
	}

	public String getMenuJson() {
		return menuJson;
	}

	public long getLastUpdateTime() {
		return lastUpdateTime;
	}

	public void setLastUpdateTime(long lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public void setMenuJson(String menuJson) {
		this.menuJson = menuJson;
		parseJsonToMenu(menuJson);
	}

	public void setChatBgJsonData(String bgJsonData) {
		this.chatBgJsonData = bgJsonData;
		chatBackground = parseBgImages(bgJsonData);
	}

	public String getChatBgJsonData() {
		return chatBgJsonData;
	}

	/**
	 * Returns null only for empty text. Otherwise the object is created before parsing, so a parse
	 * failure still returns it, carrying whatever fields were set before the error.
	 */
	private ChatBackground parseBgImages(String bgJsonData) {
		ChatBackground background = null;
		if (!TextUtils.isEmpty(bgJsonData)) {
			background = new ChatBackground();
			// The background interval defaults to the cache's minimum. Unlike the menu interval,
			// any value below that minimum, zero and negatives included, is raised to it.
			long intervalTime = SelfHelpMenuCache.getInstance().getMinCacheTime();
			try {
				JSONObject jsonObject = new JSONObject(bgJsonData);
				if (jsonObject.has("intervalTime")) {
					intervalTime = jsonObject.getLong("intervalTime") * 1000;
					if (intervalTime < SelfHelpMenuCache.getInstance().getMinCacheTime()) {
						intervalTime = SelfHelpMenuCache.getInstance().getMinCacheTime();
					}
				}
				if (jsonObject.has("appLastUpdateTime")) {
					background.setLastUpdateTime(jsonObject.getLong("appLastUpdateTime"));
				} else {
					// Stamping server time into the text, which is saved back below, keeps this
					// first-seen time fixed across later reparses.
					jsonObject.put("appLastUpdateTime",
							SelfHelpMenuCache.getInstance().getServerTime());
					background.setLastUpdateTime(SelfHelpMenuCache.getInstance().getServerTime());
				}
				this.chatBgJsonData = jsonObject.toString();
				background.setIntervalTime(intervalTime);
				int screenWidth = YWAPI.getResources().getDisplayMetrics().widthPixels;
				if (jsonObject.has("module")) {
					JSONObject Module = jsonObject.getJSONObject("module");
					if (Module.has("backgroundImages")) {
						JSONObject images = Module.getJSONObject("backgroundImages");
						// Image size is picked by screen width: 720 px selects img750_1040 and
						// 1080 px selects img1080_1330. A missing key for the chosen size throws
						// and is logged, leaving imageUrl unset.
						if (screenWidth <= 480) {
							WxLog.v(TAG, "setImageUrl 480*560");
							background.setImageUrl(images.getString("img480_560"));
						} else if (screenWidth <= 750) {
							WxLog.v(TAG, "setImageUrl 750*1040");
							background.setImageUrl(images.getString("img750_1040"));
						} else {
							WxLog.v(TAG, "setImageUrl 1080*1330");
							background.setImageUrl(images.getString("img1080_1330"));
						}
					}
				}

			} catch (Exception e) {
				WxLog.e(TAG,"parseBgImages failed!" + e.getMessage());
			}
		}
		return background;
	}

	/**
	 * 获取聊天背景，尚未解析时从背景Json重新解析
	 */
	public ChatBackground getChatBackground() {
		// While the background text is empty this stays null, and parsing is retried on each call.
		if(chatBackground==null){
		    chatBackground = parseBgImages(chatBgJsonData);
		}
		return chatBackground;
	}

	public ArrayList<MenuItemNew> getNewMenuItems() {
		return newMenuItems;
	}

}
