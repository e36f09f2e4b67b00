/*
 * Fetches the user's group list. packData sends the last known list timestamp and, when given, the
 * group types to include; unpackData turns the reply's tribes array into new Tribe objects and
 * stores the server's lastModified for the next request. It returns 0 on success and -1 on a JSON
 * error, the list then holding only the tribes read before the error.
 */
package com.alibaba.mobileim.channel.itf.tribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TribeListPacker extends TribePackerBase{
	private int lastModified;
	private ArrayList<Tribe> tribes;
	private int[] tribeTypes;
	
	public TribeListPacker() {
		
	}
	
	public int[] getTribeType() {
		return tribeTypes;
	}

	public void setTribeType(int[] tribeType) {
		this.tribeTypes = tribeType;
	}

	public int getLastModified() {
		return lastModified;
	}

	public void setLastModified(int lastModified) {
		this.lastModified = lastModified;
	}

	public ArrayList<Tribe> getTribes() {
		return tribes;
	}

	public void setTribes(ArrayList<Tribe> tribes) {
		this.tribes = tribes;
	}

	@Override
	public String packData() {
		JSONObject jsonObject = new JSONObject();
		String json = null;
		try {
			jsonObject.put("lastModified", lastModified);
			// A null or empty type array leaves tribeTypes out entirely; e.g. {1, 2} is sent as
			// [1,2].
			if(tribeTypes != null && tribeTypes.length > 0){
				JSONArray jsonArray = new JSONArray();
				for (int tribeType : tribeTypes) {
					jsonArray.put(tribeType);
				}
				jsonObject.put("tribeTypes", jsonArray);
			}
			json = jsonObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return json;
	}

	@Override
	public int unpackData(String reqData) {
		int code = -1;
		JSONObject object;
		try {
			object = new JSONObject(reqData);
			JSONArray array = object.getJSONArray("tribes");
			lastModified = object.getInt("lastModified");
			
			// A list passed in with setTribes is emptied and refilled in place, so any holder of
			// that list sees the new contents.
			if (tribes == null)
				tribes = new ArrayList<Tribe>();
			else
				tribes.clear();
			int size = array.length();
			for (int i = 0; i < size; i++) {
				JSONObject element = (JSONObject) array.get(i);
				Map<String,String> tribeProperties = new HashMap<String,String>();
				Tribe tribe = new Tribe();
				tribe.setIcon(element.getString("icon"));
				tribe.setName(element.getString("name"));
				tribe.setRecvFlag(element.getInt("recvFlag"));
				if(element.has("atFlag")){
					tribe.setAtFlag(element.getInt("atFlag"));
				}
				tribe.setTid(element.getLong("tid"));
				tribe.setSign(element.getString("sign"));
				// Unlike the other fields, tribeType is optional and falls back to 0.
				int tribeType = element.optInt("tribeType");
				tribe.setTribeType(tribeType);
				
				if(element.has("properties")){
					JSONObject properties = element.getJSONObject("properties");
					// Only base type 1 is refined here: sub type "1" gives 11 and "4" gives 14;
					// any other sub type, including "5", leaves the type unchanged.
					if(properties.has("sub_type")){
						String subType = properties.optString("sub_type");
						if(!subType.isEmpty() && subType.equals("1") 
								&& tribeType == 1){
							tribe.setTribeType(11);
						} 
						if(!subType.isEmpty() && subType.equals("4") 
								&& tribeType == 1){
							tribe.setTribeType(14);
						}
					}
					if(properties.has("QN_OUTER_ID")){
						String qnOuterId = properties.optString("QN_OUTER_ID");
						tribeProperties.put("QN_OUTER_ID", qnOuterId);
					}
				}
				tribe.setRole(element.getString("role"));
				if(tribeProperties.size() >0){
					tribe.setTribeProperties(tribeProperties);
				}
				tribes.add(tribe);
			}
			code = 0;
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return code;
	}
}
