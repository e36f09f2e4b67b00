/*
 * Converts a small parameter bundle (two strings, a flag, an app key, a token string and an
 * optional DeviceToken) to and from a JSON string. toString writes each field under the key
 * constants below and nests the DeviceToken as an object with cert, type and value. parse reads
 * the same keys back, so the two methods must stay in step for a round trip.
 */
package com.alibaba.tcms.action.param;

import com.alibaba.tcms.DeviceToken;
import com.alibaba.tcms.utils.PushLog;

import org.json.JSONObject;

public class CallTcmsParam {
    private static final String KEY_STR1 = "str1";

    private static final String KEY_STR2 = "str2";

    private static final String KEY_BOOL1 = "bool1";

    private static final String GCM_TOKEN = "gcm_token";

    private static final String KEY_TOKENS = "tokensKey";

    private static final String APPKEY = "appKey";

	/**
	 * When parse finds no matching key these defaults remain, so a missing str1, str2 or bool1
	 * reads back as an empty string or false rather than null.
	 */
	public String str1 = "";
	public String str2 = "";

	public Boolean bool1 = false;
    public String gcmToken;
	public String appKey;

	public DeviceToken token;


	public CallTcmsParam(){

	}

	public CallTcmsParam(String appKey){
        this.appKey = appKey;
    }


    @Override
    public String toString(){
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_STR1, str1);
            json.put(KEY_STR2, str2);
            // org.json drops a key whose value is put as null, so a null appKey or gcmToken is
            // absent from the output and parse then leaves that field null.
            json.put(APPKEY, appKey);
            json.put(KEY_BOOL1, bool1);
            json.put(GCM_TOKEN, gcmToken);
            if (token != null) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("cert", token.getCert());
                jsonObject.put("type", token.getType());
                jsonObject.put("value", token.getValue());
                json.put(KEY_TOKENS, jsonObject);
            }
        }catch (Exception e){
            PushLog.e("TagParam",e);
        }
        return json.toString();

    }

	public static CallTcmsParam parse(String jsonString){
        // Stays null if the string is not valid JSON, because the object is created only after
        // parsing succeeds. A later failure, such as a non-integer type, returns the object
        // holding the fields read so far.
        CallTcmsParam tagParam = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            tagParam = new CallTcmsParam();
            if (jsonObject.has(APPKEY)){
                tagParam.appKey = jsonObject.getString(APPKEY);
            }
            if (jsonObject.has(KEY_STR1)){
                tagParam.str1 = jsonObject.getString(KEY_STR1);
            }
            if (jsonObject.has(KEY_STR2)){
                tagParam.str2 = jsonObject.getString(KEY_STR2);
            }
            if(jsonObject.has(KEY_BOOL1)){
                tagParam.bool1 = jsonObject.getBoolean(KEY_BOOL1);
            }
            if (jsonObject.has(GCM_TOKEN)){
                tagParam.gcmToken = jsonObject.getString(GCM_TOKEN);
            }
            if (jsonObject.has(KEY_TOKENS)){
                JSONObject tokenJson = jsonObject.getJSONObject(KEY_TOKENS);

                DeviceToken deviceToken = new DeviceToken();
                if (tokenJson.has("cert")){
                    deviceToken.setCert(tokenJson.getString("cert"));
                }
                if (tokenJson.has("type")){
                    deviceToken.setType(tokenJson.getInt("type"));
                }
                if (tokenJson.has("value")){
                    deviceToken.setValue(tokenJson.getString("value"));
                }
                tagParam.token = deviceToken;
            }
        }catch (Exception e){

        }

        return tagParam;
    }
}
