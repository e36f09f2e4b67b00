/*
 * Holds the fields of a tribe invitation push, which unpackData fills from a JSON string; packData
 * produces nothing. All seven keys (tid, name, recommender, validatecode, manager, ackId,
 * tribeType) are required and are read in that order. The first key that is missing or of the
 * wrong type makes unpackData log the error and return -1, leaving the fields read before it
 * updated and the rest unchanged. On success it returns 0 and the getters expose the values.
 */
package com.alibaba.mobileim.channel.itf.tribe;

import com.alibaba.mobileim.channel.itf.JsonPacker;
import com.alibaba.mobileim.channel.util.WxLog;

import org.json.JSONException;
import org.json.JSONObject;

public class PushInviteTribePacker implements JsonPacker {

    public PushInviteTribePacker() {
    }

    private long tid;
    private String name;
    private String recommender;
    private String validatecode;
    private String manager;

    public long getTid() {
        return tid;
    }

    public void setTid(long tid) {
        this.tid = tid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRecommender() {
        return recommender;
    }

    public void setRecommender(String recommender) {
        this.recommender = recommender;
    }

    public String getValidatecode() {
        return validatecode;
    }

    public void setValidatecode(String validatecode) {
        this.validatecode = validatecode;
    }

    public int getTribeType() {
        return tribeType;
    }

    public void setTribeType(int tribeType) {
        this.tribeType = tribeType;
    }

    private int tribeType;

    @Override
    public String packData() {
        // This packer only decodes, so there is nothing to serialize.
        return null;
    }

    @Override
    public int unpackData(String reqData) {
        // Stays 0 unless a JSONException is caught, so callers can tell a complete parse from a
        // partial one.
        int ret = 0;
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(reqData);
            tid = jsonObject.getLong("tid");
            name = jsonObject.getString("name");
            recommender = jsonObject.getString("recommender");
            validatecode = jsonObject.getString("validatecode");
            manager = jsonObject.getString("manager");
            ackId = jsonObject.getString("ackId");
            // getInt also accepts a numeric string such as "1", since org.json coerces strings to
            // numbers.
            tribeType = jsonObject.getInt("tribeType");
        } catch (JSONException e) {
            ret = -1;
            WxLog.e("WxException", e.getMessage(), e);
        }
        return ret;
    }

    public String getAckId() {
        return ackId;
    }

    public void setAckId(String ackId) {
        this.ackId = ackId;
    }

    private String ackId;

    public String getManager() {
        return manager;
    }

    public void setManager(String manager) {
        this.manager = manager;
    }
}
