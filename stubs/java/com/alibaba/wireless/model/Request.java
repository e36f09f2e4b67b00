// Stand-in for the host app's data request: the named parameters that DataEngine hands to each
// pipeline.
package com.alibaba.wireless.model;

import java.util.HashMap;
import java.util.Map;

public class Request {

    private final Map<String, Object> mParams = new HashMap<String, Object>();

    public static Request create() {
        return new Request();
    }

    public void addParam(String key, Object value) {
        mParams.put(key, value);
    }

    public Map<String, Object> getParams() {
        return mParams;
    }
}
