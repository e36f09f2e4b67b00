/*
 * Fetches a group's member list. packData sends the group id with the last member timestamp, and
 * unpackData replaces the members with those in the reply and stores the reply's lastModified, so
 * packing again from the same instance sends the newer stamp.
 */
package com.alibaba.mobileim.channel.itf.tribe;

import com.alibaba.mobileim.channel.itf.JsonPacker;
import com.alibaba.mobileim.channel.util.WxLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TribeMembersPacker implements JsonPacker {
	private ArrayList<TribeMember> members;
	private int lastModified;
	private long tid;
	public TribeMembersPacker() {
		
	}

	public ArrayList<TribeMember> getMembers() {
		return members;
	}

	public void setMembers(ArrayList<TribeMember> members) {
		this.members = members;
	}

	public int getLastModified() {
		return lastModified;
	}
	
	public void setLastModified(int lastModified) {
		this.lastModified = lastModified;
	}

	public long getTid() {
		return tid;
	}

	public void setTid(long tid) {
		this.tid = tid;
	}

	@Override
	public String packData() {
		JSONObject object = new JSONObject();
		String json = null;
		try {
			object.put("tid", tid);
			object.put("lastModified", lastModified);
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
			JSONArray array = object.getJSONArray("members");
			// Read before the loop, so it is updated even if a member later fails to parse.
			lastModified = object.getInt("lastModified");
			
			// A list set with setMembers is cleared and reused rather than replaced.
			if (members == null)
				members = new ArrayList<TribeMember>();
			else
				members.clear();
			int size = array.length();
			for (int i = 0; i < size; i++) {
				JSONObject element = (JSONObject) array.get(i);
				TribeMember member = new TribeMember();
				// nick, uid and role are all required; a missing one stops parsing, leaving the
				// members read so far and returning -1.
				member.setNick(element.getString("nick"));
				member.setUid(element.getString("uid"));
				member.setRole(element.getString("role"));
				members.add(member);
			}
			code = 0;
		} catch (JSONException e) {
			WxLog.e("WxException", e.getMessage(), e);
			return code;
		}

		return code;
	}

}
