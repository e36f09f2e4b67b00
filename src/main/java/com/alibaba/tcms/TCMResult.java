package com.alibaba.tcms;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A result code with its data; toString adds the data to the JSON of TCMSErrorInfo.
 */
public class TCMResult<T> extends TCMSErrorInfo {

    static final String KEY_DATA = "data";

    private T data;

    public TCMResult() {
    }

    public TCMResult(int code, String msg) {
        super(code, msg);
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    JSONObject toJson() throws JSONException {
        JSONObject json = super.toJson();
        json.put(KEY_DATA, data);
        return json;
    }
}
