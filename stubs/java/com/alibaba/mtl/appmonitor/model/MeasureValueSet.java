// Stand-in for the monitoring SDK's MeasureValueSet: measure values of one commit, by name.
package com.alibaba.mtl.appmonitor.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class MeasureValueSet {

    private final Map<String, Double> map = new LinkedHashMap<String, Double>();

    public Map<String, Double> getMap() {
        return map;
    }
}
