package com.alibaba.tcms;

import com.alibaba.tcms.utils.PushLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A result code and its message, sent across processes as the JSON text of toString. Code 0 means
 * success.
 */
public class TCMSErrorInfo {
    private static final String TAG = "TCMSErrorInfo";

    static final String KEY_CODE = "code";
    static final String KEY_MSG = "msg";

    public static final String MSG_PARAM_ERROR = "参数错误";

    protected int code;
    protected String msg;

    public TCMSErrorInfo() {
    }

    public TCMSErrorInfo(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * A null msg leaves its key out.
     */
    JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put(KEY_CODE, code);
        json.put(KEY_MSG, msg);
        return json;
    }

    @Override
    public String toString() {
        try {
            return toJson().toString();
        } catch (JSONException e) {
            PushLog.e(TAG, e);
        }
        return "";
    }
}
