package com.alibaba.tcms;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.tcms.client.ServiceChooseHelper;
import com.alibaba.tcms.utils.PushLog;
import com.alibaba.wxlib.util.IMPrefsTools;
import com.alibaba.wxlib.util.SysUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Calls of the push service for one app key: its client id, tags, aliases, message push switch
 * and device tokens. There is no push server here, so each call works on the state kept in the
 * "tcms_push" preferences, one set of keys per app key ("clientId_" + appKey and so on).
 * Code 0 is success; calls on an app key that has no client id yet answer 203, after which the
 * actions fetch one with getClientId and call again.
 */
public class TCMPushIO {
    private static final String TAG = "TCMPushIO";

    private static final String PREFS_NAME = "tcms_push";
    private static final String KEY_CLIENT_ID = "clientId_";
    private static final String KEY_TAGS = "tags_";
    private static final String KEY_ALIASES = "aliases_";
    private static final String KEY_MSG_PUSH = "msgPush_";
    private static final String KEY_DEVICE_TOKENS = "deviceTokens_";

    private static final int CODE_SUCCESS = 0;
    private static final int CODE_PARAM_ERROR = 2;
    private static final int CODE_CLIENT_ID_NOT_REGISTERED = 203;
    private static final String MSG_CLIENT_ID_NOT_REGISTERED = "clientId未注册";

    private static TCMPushIO instance = new TCMPushIO();

    private TCMPushIO() {
    }

    public static TCMPushIO getInstance() {
        return instance;
    }

    /**
     * Sets the level of PushLog (an android.util.Log priority); null leaves it as it is.
     */
    public static void setDebug(Integer level) {
        if (level != null) {
            PushLog.initLogLevel(level);
        }
    }

    private SharedPreferences getPreferences() {
        return IMPrefsTools.getPreferences(SysUtil.sApp, PREFS_NAME);
    }

    private boolean isRegistered(SharedPreferences sp, String appKey) {
        return sp.contains(KEY_CLIENT_ID + appKey);
    }

    /**
     * Returns the client id of appKey, making and keeping a new one on the first call. The
     * callback, when given, gets the same answer.
     */
    public synchronized TCMResult<String> getClientId(String appKey, TCMCallback<String> callback) {
        if (TextUtils.isEmpty(appKey)) {
            if (callback != null) {
                callback.onError(CODE_PARAM_ERROR, TCMSErrorInfo.MSG_PARAM_ERROR);
            }
            return new TCMResult<String>(CODE_PARAM_ERROR, TCMSErrorInfo.MSG_PARAM_ERROR);
        }
        SharedPreferences sp = getPreferences();
        String clientId = sp.getString(KEY_CLIENT_ID + appKey, null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(KEY_CLIENT_ID + appKey, clientId).commit();
            PushLog.i(TAG, "new clientId for " + appKey + ":" + clientId);
        }
        TCMResult<String> result = new TCMResult<String>();
        result.setCode(CODE_SUCCESS);
        result.setData(clientId);
        if (callback != null) {
            callback.onSuccess(clientId);
        }
        return result;
    }

    /**
     * Drops the client id of appId with its tags, aliases, push switch and device tokens.
     */
    public synchronized int unregClientId(String appId) {
        SharedPreferences sp = getPreferences();
        if (!isRegistered(sp, appId)) {
            return CODE_CLIENT_ID_NOT_REGISTERED;
        }
        sp.edit().remove(KEY_CLIENT_ID + appId)
                .remove(KEY_TAGS + appId)
                .remove(KEY_ALIASES + appId)
                .remove(KEY_MSG_PUSH + appId)
                .remove(KEY_DEVICE_TOKENS + appId)
                .commit();
        PushLog.i(TAG, "unregClientId:" + appId);
        return CODE_SUCCESS;
    }

    /**
     * Unregisters the client id of the app key this service runs for, if it has one.
     */
    public void unRegDefaultClientId(Context context) {
        String appKey = ServiceChooseHelper.chooseService(context).appKey;
        if (!TextUtils.isEmpty(appKey)) {
            unregClientId(appKey);
        }
    }

    /**
     * Turns message push under appKey on or off.
     */
    public synchronized int enableMsgPush(String appKey, boolean enable) {
        SharedPreferences sp = getPreferences();
        if (!isRegistered(sp, appKey)) {
            return CODE_CLIENT_ID_NOT_REGISTERED;
        }
        sp.edit().putBoolean(KEY_MSG_PUSH + appKey, enable).commit();
        return CODE_SUCCESS;
    }

    public synchronized int setTag(String appKey, String tag) {
        return changeSet(KEY_TAGS, appKey, tag, true);
    }

    public synchronized int unsetTag(String appKey, String tag) {
        return changeSet(KEY_TAGS, appKey, tag, false);
    }

    public synchronized int bindAlias(String appKey, String alias) {
        return changeSet(KEY_ALIASES, appKey, alias, true);
    }

    public synchronized int unbindAlias(String appKey, String alias) {
        return changeSet(KEY_ALIASES, appKey, alias, false);
    }

    /**
     * Adds value to, or removes it from, the set kept under key + appKey.
     */
    private int changeSet(String key, String appKey, String value, boolean add) {
        SharedPreferences sp = getPreferences();
        if (!isRegistered(sp, appKey)) {
            return CODE_CLIENT_ID_NOT_REGISTERED;
        }
        // The set that getStringSet returns must not be changed, so a copy is written back.
        Set<String> values = new HashSet<String>(sp.getStringSet(key + appKey, new HashSet<String>()));
        if (add) {
            values.add(value);
        } else {
            values.remove(value);
        }
        sp.edit().putStringSet(key + appKey, values).commit();
        return CODE_SUCCESS;
    }

    /**
     * Keeps tokens as the device tokens of the app key whose client id is clientId, in place of
     * the ones kept before. The data of the answer is that client id.
     */
    public synchronized TCMResult<String> updateDeviceToken(String clientId, List<DeviceToken> tokens) {
        SharedPreferences sp = getPreferences();
        String appKey = null;
        for (Map.Entry<String, ?> entry : sp.getAll().entrySet()) {
            if (entry.getKey().startsWith(KEY_CLIENT_ID) && entry.getValue().equals(clientId)) {
                appKey = entry.getKey().substring(KEY_CLIENT_ID.length());
                break;
            }
        }
        if (appKey == null) {
            return new TCMResult<String>(CODE_CLIENT_ID_NOT_REGISTERED, MSG_CLIENT_ID_NOT_REGISTERED);
        }
        JSONArray array = new JSONArray();
        try {
            for (DeviceToken token : tokens) {
                if (token == null) {
                    continue;
                }
                JSONObject json = new JSONObject();
                json.put("cert", token.getCert());
                json.put("type", token.getType());
                json.put("value", token.getValue());
                array.put(json);
            }
        } catch (JSONException e) {
            PushLog.e(TAG, e);
        }
        sp.edit().putString(KEY_DEVICE_TOKENS + appKey, array.toString()).commit();
        TCMResult<String> result = new TCMResult<String>();
        result.setCode(CODE_SUCCESS);
        result.setData(clientId);
        return result;
    }
}
