// Stand-in for the monitoring SDK's DimensionValueSet: dimension values of one commit, by name.
package com.alibaba.mtl.appmonitor.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class DimensionValueSet {

    private final Map<String, String> map = new LinkedHashMap<String, String>();

    public Map<String, String> getMap() {
        return map;
    }
}
