/*
 * Builds the JSON reply to a group invitation from the fields set on it: group id, the manager and
 * recommender ids passed through getEncodeUserId, the validation code and an int result. Replies
 * are not parsed; unpackData returns 0.
 */
package com.alibaba.mobileim.channel.itf.tribe;

import org.json.JSONException;
import org.json.JSONObject;

public class TribeInvitePacker extends TribePackerBase{
	private Long tid;
	private String managerId;
	private String recommender;
	private String validtecode;
	private int result;
	public String getManagerId() {
		return this.managerId;
	}
	public void setManagerId(String managerId) {
		this.managerId = managerId;
	}
	public String getRecommender() {
		return this.recommender;
	}
	public void setRecommender(String recommender) {
		this.recommender = recommender;
	}
	public int getResult() {
		return this.result;
	}
	public void setResult(int result) {
		this.result = result;
	}
	public Long getTid() {
		return this.tid;
	}
	public void setTid(Long tid) {
		this.tid = tid;
	}
	public String getValidtecode() {
		return this.validtecode;
	}
	public void setValidtecode(String validtecode) {
		this.validtecode = validtecode;
	}
	
	@Override
	public String packData() {
		JSONObject jsonObj = new JSONObject();
		String json = null;
		try {
			// The id is a boxed Long, so if it was never set the null value makes org.json leave
			// the tid key out.
			jsonObj.put("tid", this.tid);
			jsonObj.put("manager", getEncodeUserId(this.managerId));
			jsonObj.put("recommender", getEncodeUserId(this.recommender));
			jsonObj.put("validatecode", this.validtecode);
			jsonObj.put("result", this.result);
			json = jsonObj.toString();
		} catch (JSONException e) {
			// On failure the error is only printed and null is returned.
			e.printStackTrace();
		}
		
		return json;
	}
	@Override
	public int unpackData(String reqData) {
		return 0;
	}
}
