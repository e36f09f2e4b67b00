/*
 * Reads only the result code from a JSON reply such as {"code":0}, returning that int, or -1 when
 * the text is not JSON or has no integer code; it sends no request body.
 */
package com.alibaba.mobileim.channel.itf.tribe;

import com.alibaba.mobileim.channel.itf.JsonPacker;
import com.alibaba.mobileim.channel.util.WxLog;

import org.json.JSONException;
import org.json.JSONObject;

public class TribeAcceptPacker implements JsonPacker {

	@Override
	public String packData() {
		return null;
	}

	@Override
	public int unpackData(String reqData) {
		int code = -1;
		JSONObject object;
		try {
			object = new JSONObject(reqData);
			code = object.getInt("code");
		} catch (JSONException e) {
			WxLog.e("WxException", e.getMessage(), e);
		}
		
		return code;
	}

}
