/*
 * Shared helpers for group packers: user ids go through getEncodeUserId before being sent, and
 * getUidJsonArray wraps a list of ids as [{"uid":...}, ...] in list order.
 */
package com.alibaba.mobileim.channel.itf.tribe;

import com.alibaba.mobileim.channel.itf.JsonPacker;
import com.alibaba.wxlib.util.Base64Util;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class TribePackerBase implements JsonPacker{
	
	public static JSONArray getUidJsonArray( List<String> users) {
		JSONArray uids = null;
		
		// A null list throws at once; an empty list yields an empty array.
		if (users == null) {
			throw new NullPointerException();
		}
		
		uids = new JSONArray();
		JSONObject jsonObj;

		for (String user : users) {
			jsonObj = new JSONObject();
			try {
				jsonObj.put("uid", getEncodeUserId(user));
				uids.put(jsonObj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return uids;
	}
	public static String getEncodeUserId(String id){
		return Base64Util.fetchEcodeLongUserId(id);
	}
}
