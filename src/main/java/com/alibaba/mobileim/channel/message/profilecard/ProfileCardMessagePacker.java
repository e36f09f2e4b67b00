package com.alibaba.mobileim.channel.message.profilecard;

import com.alibaba.mobileim.channel.util.WxLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a profile card message's content, a JSON object {"uid":..,"nick":..,"avatar":..}, into the
 * message. "uid" is required; "nick" and "avatar" give "" when absent.
 */
public class ProfileCardMessagePacker {

    private static final String TAG = "ProfileCardMessagePacker";

    private IProfileCardPackerMessage mMsg;

    public ProfileCardMessagePacker(IProfileCardPackerMessage msg) {
        mMsg = msg;
    }

    /**
     * Returns 0 on success, -1 when data is not a JSON object or has no "uid"; on -1 the message is
     * left unchanged.
     */
    public int unpackData(String data) {
        try {
            JSONObject object = new JSONObject(data);
            String uid = object.getString("uid");
            mMsg.setCardUid(uid);
            mMsg.setCardNick(object.optString("nick"));
            mMsg.setCardAvatar(object.optString("avatar"));
            return 0;
        } catch (JSONException e) {
            WxLog.e(TAG, e.getMessage(), e);
            return -1;
        }
    }
}
