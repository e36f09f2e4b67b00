// Stand-in for fastjson's JSONObject: a JSON object held as an ordered map, with the typed
// getter the callers use.
package com.alibaba.fastjson;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class JSONObject extends JSON implements Map<String, Object> {

    /**
     * Keys keep their insertion or parse order here. fastjson's no-argument JSONObject is backed
     * by an unordered HashMap, so key order can differ from fastjson's.
     */
    private final Map<String, Object> map = new LinkedHashMap<String, Object>();

    public JSONObject() {
    }

    public String getString(String key) {
        Object value = map.get(key);
        return value == null ? null : value.toString();
    }

    public int size() {
        return map.size();
    }

    public boolean isEmpty() {
        return map.isEmpty();
    }

    public boolean containsKey(Object key) {
        return map.containsKey(key);
    }

    public boolean containsValue(Object value) {
        return map.containsValue(value);
    }

    public Object get(Object key) {
        return map.get(key);
    }

    public Object put(String key, Object value) {
        return map.put(key, value);
    }

    public Object remove(Object key) {
        return map.remove(key);
    }

    public void putAll(Map<? extends String, ? extends Object> m) {
        map.putAll(m);
    }

    public void clear() {
        map.clear();
    }

    public Set<String> keySet() {
        return map.keySet();
    }

    public Collection<Object> values() {
        return map.values();
    }

    public Set<Map.Entry<String, Object>> entrySet() {
        return map.entrySet();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof JSONObject && map.equals(((JSONObject) o).map);
    }

    @Override
    public int hashCode() {
        return map.hashCode();
    }
}
