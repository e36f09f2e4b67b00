// Stand-in for the host's config-push service: keeps the config groups the host sets, in memory,
// and calls the listeners registered for a group with its new data.
package com.alibaba.wireless.spacex.support;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.spacex.SpacexBizGroupListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpacexServiceSupport {
    private static final SpacexServiceSupport INSTANCE = new SpacexServiceSupport();

    private final Map<String, JSON> groups = new HashMap<String, JSON>();
    private final Map<String, List<Registration>> listeners = new HashMap<String, List<Registration>>();

    private static class Registration {
        final String dataId;
        final SpacexBizGroupListener listener;

        Registration(String dataId, SpacexBizGroupListener listener) {
            this.dataId = dataId;
            this.listener = listener;
        }
    }

    public static SpacexServiceSupport instance() {
        return INSTANCE;
    }

    /**
     * Sets a group's data and calls the group's listeners with it (or with the entry of their
     * dataId).
     */
    public void setBizGroupData(String bizGroup, JSON data) {
        List<Registration> toCall;
        synchronized (this) {
            groups.put(bizGroup, data);
            List<Registration> list = listeners.get(bizGroup);
            toCall = list == null ? new ArrayList<Registration>() : new ArrayList<Registration>(list);
        }
        for (Registration registration : toCall) {
            JSON selected = select(data, registration.dataId);
            if (selected != null) {
                registration.listener.onDataChange(selected);
            }
        }
    }

    /**
     * dataId null listens to the whole group, otherwise to that entry of it.
     */
    public synchronized void registBizGroupListener(String bizGroup, String dataId, SpacexBizGroupListener listener) {
        List<Registration> list = listeners.get(bizGroup);
        if (list == null) {
            list = new ArrayList<Registration>();
            listeners.put(bizGroup, list);
        }
        list.add(new Registration(dataId, listener));
    }

    /**
     * The group's data (dataId null) or its entry dataId; defaultData when the host has set none.
     */
    public synchronized JSON getData(String bizGroup, String dataId, JSON defaultData) {
        JSON selected = select(groups.get(bizGroup), dataId);
        return selected != null ? selected : defaultData;
    }

    private static JSON select(JSON data, String dataId) {
        if (dataId == null) {
            return data;
        }
        if (data instanceof JSONObject) {
            Object entry = ((JSONObject) data).get(dataId);
            if (entry instanceof JSON) {
                return (JSON) entry;
            }
        }
        return null;
    }
}
