/*
 * Process-wide registry, created eagerly, that maps an object name to the object whose annotated
 * methods ActionBridge may call; the name is the host part of the action URL.
 */
package com.alibaba.mobileim.extra.action;

import java.util.HashMap;
import java.util.Map;

public class ActionRuleManager {
    private static ActionRuleManager sManager = new ActionRuleManager();
    private Map<String, Object> actionObjMap = new HashMap<String, Object>();

    public static ActionRuleManager getAcitonRuleManager() {
        return sManager;
    }

    /**
     * Registering a name twice replaces the earlier object; getActionApi returns null for unknown
     * names.
     */
    public void addActionApi(String actionName, Object actionObject) {
        actionObjMap.put(actionName, actionObject);
    }

    public void removeActionApi(String actionName) {
        actionObjMap.remove(actionName);
    }

    public Object getActionApi(String actionName) {
        return actionObjMap.get(actionName);
    }

    public class SecurityLevel {
        public static final int DEFAULT = 0;
        public static final int LOW = 1;
        public static final int MEDIUM = 2;
        public static final int HIGH = 3;
        public static final int SEVERE = 4;
    }
}
