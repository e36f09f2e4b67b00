/*
 * Holds one client's registration data: app name, priorities, disable flag, app key, registration
 * time and a call counter. toString serializes every field except the app name to JSON, under the
 * public field-name constants.
 */
package com.alibaba.tcms.client;

import com.alibaba.tcms.utils.PushLog;

import org.json.JSONException;
import org.json.JSONObject;

public class ClientRegInfo {
	public static final String APP_KEY = "appKey";
    public static final String REG_TIME_FIELD = "regTime";
	public static final String CLIENT_PRIORITY_FIELD = "clientPriority";
	public static final String SERVICE_PRIORITY_FIELD = "servicePriority";
	public static final String DISABLE_FIELD = "disable";
	public static final String CALL_COUNT = "callCount";

    private static final String TAG = "ClientRegInfo";
    public String appname;
	public int clientPriority;
	public Integer servicePriority;
	public boolean disable;//默认为不disable
	public String appKey;
    public Long regTime = System.currentTimeMillis();//注册信息时间
	/**
	 * Being a byte, the count can only hold -128 to 127.
	 */
	public byte callCount;//调用的次数

    /**
     * A service-assigned priority, when set, overrides the client's own; for example,
     * clientPriority 5 with servicePriority 9 gives 9.
     */
    public int getPriority(){
        if(servicePriority != null){
            return servicePriority;
        }else{
            return clientPriority;
        }
    }

	public boolean isDisable(){
		return disable;
	}

    @Override
    public String toString() {
		JSONObject json = new JSONObject();
        try {
            json.put(DISABLE_FIELD, disable);
            json.put(CLIENT_PRIORITY_FIELD, clientPriority);
            // servicePriority and appKey are written only when non-null, so readers must treat
            // both keys as optional.
            if(servicePriority != null){
                json.put(SERVICE_PRIORITY_FIELD, servicePriority);
            }
            if(appKey != null){
                json.put(APP_KEY, appKey);
            }
            json.put(REG_TIME_FIELD, regTime);
            json.put(CALL_COUNT, callCount);
        } catch (JSONException e) {
            PushLog.e(TAG, e);
        }
        return json.toString();
    }
}
