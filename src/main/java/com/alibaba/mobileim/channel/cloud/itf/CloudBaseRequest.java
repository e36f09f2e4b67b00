package com.alibaba.mobileim.channel.cloud.itf;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parameters of a cloud request, as one JSON object that CloudTcpChannelSocket sends in an
 * ImReqCommoncmd. Adding a field again replaces its value. Keys here: "actor" (the encoded own
 * id), "now" (server time, seconds), "key" (the cloud uniq key), "token".
 */
public abstract class CloudBaseRequest {

    private static final String TAG = "CloudBaseRequest";

    private JSONObject mParams = new JSONObject();

    protected void put(String key, Object value) {
        try {
            mParams.put(key, value);
        } catch (JSONException e) {
            WxLog.e(TAG, "put " + key, e);
        }
    }

    protected void remove(String key) {
        mParams.remove(key);
    }

    /**
     * The hex MD5 of token, now and actor joined, or null without a token.
     */
    protected static String sign(String token, long now, String actor) {
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        return WXUtil.getMD5Value(token + now + actor);
    }

    public void addActor(String actor) {
        put("actor", actor);
    }

    public void addNow(long now) {
        put("now", now);
    }

    public void addKey(String key) {
        put("key", key);
    }

    /**
     * "token" is the sign of the cloud token with now and actor; without a cloud token it is left
     * out.
     */
    public void addToken(String token, long now, String actor) {
        put("token", sign(token, now, actor));
    }

    public JSONObject getParams() {
        return mParams;
    }

    public String getRequestParamForTcpChannel() {
        return mParams.toString();
    }
}
