/*
 * Builds the JSON acknowledgement for a group operation from two fields set beforehand, in the
 * form {"operation":..., "ackId":...}; replies are not parsed and unpackData always returns 0.
 */
package com.alibaba.mobileim.channel.itf.tribe;

import com.alibaba.mobileim.channel.itf.JsonPacker;
import com.alibaba.mobileim.channel.util.WxLog;

import org.json.JSONException;
import org.json.JSONObject;

public class TribeAckPacker implements JsonPacker {
	private String ack2operation;
	private String ackId;

	public TribeAckPacker() {
		
	}
	
	public String getAck2operation() {
		return ack2operation;
	}

	public void setAck2operation(String ack2operation) {
		this.ack2operation = ack2operation;
	}

	public String getAckId() {
		return ackId;
	}

	public void setAckId(String ackId) {
		this.ackId = ackId;
	}

	@Override
	public String packData() {
		JSONObject object = new JSONObject();
		String json = null;
		try {
			// org.json drops a key whose value is null, so an unset field is left out rather than
			// sent as null.
			object.put("operation", ack2operation);
			object.put("ackId", ackId);
			json = object.toString();
		} catch (JSONException e) {
			WxLog.e("WxException", e.getMessage(), e);
		}
		
		return json;
	}

	@Override
	public int unpackData(String reqData) {
		return 0;
	}

}
