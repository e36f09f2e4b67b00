/*
 * Requests and parses one group's details. packData sends the id and info timestamp of the held
 * Tribe, and unpackData fills that Tribe from the reply, creating one if none was set. Extra
 * values are merged into the tribe's property map only after the rest is read, and the result is 0
 * on success or -1 on any JSON error.
 */
package com.alibaba.mobileim.channel.itf.tribe;

import com.alibaba.mobileim.channel.itf.JsonPacker;
import com.alibaba.mobileim.channel.util.WxLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TribeInfoPacker implements JsonPacker {
	private Tribe tribe;

	public TribeInfoPacker() {

	}

	public Tribe getTribe() {
		return tribe;
	}

	public void setTribe(Tribe tribe) {
		this.tribe = tribe;
	}

	@Override
	public String packData() {
		JSONObject object = new JSONObject();
		String json = null;
		try {
			// Needs setTribe first; a null tribe throws here.
			object.put("tid", tribe.getTid());
			object.put("lastModified", tribe.getInfolastModified());
			json = object.toString();
		} catch (JSONException e) {
			WxLog.e("WxException", e.getMessage(), e);
		}
		
		return json;
	}

	@Override
	public int unpackData(String reqData) {
		int code = -1;
		JSONObject object;
		try {
			object = new JSONObject(reqData);
			Map<String,String> tribeProperties = new HashMap<String,String>();
			if (tribe == null)
				tribe = new Tribe();
			tribe.setTid(object.getLong("tid"));
			tribe.setIcon(object.getString("icon"));
			tribe.setName(object.getString("name"));
			tribeProperties.put("bulletin", object.getString("bulletin"));
			// The check mode is kept as its decimal string under the lowercase key, e.g. 2 becomes
			// "2".
			tribeProperties.put("checkmode", String.valueOf(object.getInt("checkMode")));
			tribe.setMemberCount(object.getInt("memberCount"));
			tribe.setInfolastModified(object.getInt("lastModified"));
			int tribeType = object.getInt("tribeType");
			tribe.setTribeType(tribeType);
			
			if(object.has("properties")){
				JSONObject properties = object.getJSONObject("properties");
				if(properties.has("sub_type")){
					String subType = properties.optString("sub_type");
					// Sub type "1" on type 1 gives 11 and "4" on type 1 gives 14, while "5" gives
					// 5 whatever the base type; any other value keeps the type from the reply.
					if(!subType.isEmpty() && subType.equals("1") && tribeType == 1){
						tribe.setTribeType(11);
					}else if(!subType.isEmpty() && subType.equals("4") && tribeType == 1){
						tribe.setTribeType(14);
					}else if(!subType.isEmpty() && subType.equals("5")){
						tribe.setTribeType(5);
					}
				}
				if(properties.has("QN_OUTER_ID")){
					String qnOuterId = properties.optString("QN_OUTER_ID");
					tribeProperties.put("QN_OUTER_ID", qnOuterId);
				}
				if(properties.has("__tribe_allow_before_join_chat_record_")){
					String allowReadHistory = properties.optString("__tribe_allow_before_join_chat_record_");
					tribeProperties.put("__tribe_allow_before_join_chat_record_", allowReadHistory);
				}
			}
			if(tribeProperties.size() > 0){
				tribe.setTribeProperties(tribeProperties);
			}
			tribe.setMasterId(object.getString("masterId"));
			code = 0;
		} catch (JSONException e) {
			WxLog.e("WxException", e.getMessage(), e);
			// Fields are set one by one, so on failure the tribe may already hold some new values
			// even though -1 is returned.
			return code;
		}

		return code;
	}
}
