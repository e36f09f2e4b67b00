/*
 * Builds the JSON request that changes a group's settings. The group id and the at-all flag are
 * always sent, and each other field only when it was set, so the request carries only the values
 * given.
 */
package com.alibaba.mobileim.channel.itf.tribe;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.itf.JsonPacker;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateTribeInfoPacker implements JsonPacker {

	private long tid;
	private int atAll;
	private String name;
	private String bulletin;
	/**
	 * -1 marks the check mode as unset; any value 0 or above, including 0, is sent.
	 */
	private int checkmode = -1;
	private String password;
	private String headUrl;

	public void setTid(long tid) {
		this.tid = tid;
	}

	public void setAtAll(int atAll) {
		this.atAll = atAll;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setBulletin(String bulletin) {
		this.bulletin = bulletin;
	}

	public void setCheckmode(int checkmode) {
		this.checkmode = checkmode;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	@Override
	public String packData() {

		JSONObject jsonObject = new JSONObject();
		String json = null;
		try {
			jsonObject.put("tid", tid);
			jsonObject.put("atall", atAll);
			
			// TextUtils.isEmpty treats null and "" alike, so neither is sent as a value for the
			// name, bulletin, password or icon.
			if(!TextUtils.isEmpty(name)){
				jsonObject.put("name", name);
			}
			if(!TextUtils.isEmpty(bulletin)){
				jsonObject.put("bulletin", bulletin);
			}
			if(checkmode >= 0){
				jsonObject.put("checkmode", checkmode);
			}
			if(!TextUtils.isEmpty(password)){
				jsonObject.put("password", password);
			}
			if(!TextUtils.isEmpty(headUrl)){
				jsonObject.put("icon", headUrl);
			}
			
			json = jsonObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return json;
	}

	@Override
	public int unpackData(String reqData) {
		return 0;
	}

}
