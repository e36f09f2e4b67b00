/*
 * Wraps two key-value secure stores behind static put, get and remove calls for string and long
 * values. Each call first asks getStore1 for the older DynamicDataStore. When that gives null, it
 * falls back to the security-guard dynamic store component from getStore2, which is built from the
 * application held by IMChannel. Failures never reach the caller: an empty key, no usable store or
 * any Throwable yields false, an empty string or 0. getStaticDataStore reads the separate static
 * data store through the same security-guard manager.
 */
package com.alibaba.mobileim.channel;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.dynamicdatastore.IDynamicDataStoreComponent;
import com.taobao.securityjni.DynamicDataStore;

/**
 * 安全存储工具类，兼容上一版本 WXSecurityStoreWrapper接口，
 * 在一版本1不可用的情况下，切换到版本2
 */
public class WXSecurityStoreWrapper {
	
	private static final String TAG = "WXSecurityStoreWrapper";
	public static boolean putString(String key,String value){
		boolean result = false;
		try {
			// Both key and value must be non-empty; for example, putString("token", "") returns
			// false without touching either store.
			if(TextUtils.isEmpty(key) || TextUtils.isEmpty(value))
			{
				result = false;
			}
			else
			{
				DynamicDataStore dynamicDataStore = getStore1();
				int errCode;
		        if(dynamicDataStore != null){
		        	errCode = dynamicDataStore.putString(key, value);
		        	// Success is reported once the store call returns, whatever errCode it gave;
		        	// errCode is only written to the log.
		        	result = true;
		        	WxLog.i(TAG,  "putString use store1:"+errCode);
		        }else{
		        	IDynamicDataStoreComponent iDynamicDataStore = getStore2();
		        	if(iDynamicDataStore == null){
		        		// Having no store at all is reported as false directly, without going
		        		// through the catch-all below.
		        		return false;
		        	}
		        	errCode = iDynamicDataStore.putString(key, value);
		        	result = true;
		        	WxLog.i(TAG, "putString use store2:"+errCode);
		        }
			}	
		} catch (Throwable e) {
			// Any Throwable, including a linkage error from the native security library, becomes
			// false.
			result = false;
		}
		return result;
	}
	
	public static boolean putLong(String key,long value){
		boolean result = false;
		try {
			// Unlike putString, only the key is checked, so 0 or a negative value can be stored.
			if(TextUtils.isEmpty(key))
			{
				result = false;
			}
			else
			{
				DynamicDataStore dynamicDataStore = getStore1();
		        int errCode;
		        if(dynamicDataStore != null){
		        	dynamicDataStore.putLong(key, value);
		        	result = true;
		        	WxLog.i(TAG,  "putLong use store1");
		        }else{
		        	IDynamicDataStoreComponent iDynamicDataStore = getStore2();
		        	if(iDynamicDataStore == null){
		        		return false;
		        	}
		        	errCode = iDynamicDataStore.putLong(key, value);
		        	result = true;
		        	WxLog.i(TAG, "putLong use store2:"+errCode);
		        }
			}	
		} catch (Throwable e) {
			result = false;
		}
		return result;
	}

    public static String getString(String key) {
        // The empty string is the answer for an empty key, for no store and for any Throwable, so
        // callers cannot tell a missing entry from a failure.
        String value = "";
        try {
        	if(TextUtils.isEmpty(key))
			{
        		return value;
			}
			else
			{
				DynamicDataStore dynamicDataStore = getStore1();
		        if(dynamicDataStore != null){
		            WxLog.i(TAG, "getString use store1");
		            return dynamicDataStore.getString(key);
		        }else{
		        	IDynamicDataStoreComponent iDynamicDataStore = getStore2();
		        	if(iDynamicDataStore != null){
		        		WxLog.i(TAG, "getString use store1");
		        		return iDynamicDataStore.getString(key);
		        	}
		        }
			}	
		} catch (Throwable e) {
			value = "";
		}
        return value;
    }

    public static long getLong(String key) {
    	// 0 is returned for an empty key, no store or an error, and cannot be told apart from a
    	// stored 0.
    	long  result = 0;
    	try {
			if(TextUtils.isEmpty(key))
			{
				result = 0;
			}
			else
			{
				DynamicDataStore dynamicDataStore = getStore1();
		        if(dynamicDataStore != null){
		            WxLog.i(TAG, "getLong use store1");
		            result = dynamicDataStore.getLong(key);
		        }else{
		        	IDynamicDataStoreComponent iDynamicDataStore = getStore2();
		        	if(iDynamicDataStore != null){
		        		WxLog.i(TAG, "getLong use store1");
		        		result = iDynamicDataStore.getLong(key);
		        	}
		        }
			}	
		} catch (Throwable e) {
			result = 0;
		}
    	
        return result;
    }

    /**
     * Returns true whenever the key is non-empty, a store is available and nothing was thrown.
     */
    public static boolean removeString(String key) {
    	boolean  result = false;
    	try {
			if(TextUtils.isEmpty(key))
			{
				result = false;
			}
			else
			{
				DynamicDataStore dynamicDataStore = getStore1();
		        if(dynamicDataStore != null){
		            WxLog.i(TAG, "getLong use store1");
		            dynamicDataStore.removeString(key);
		        }else{
		        	IDynamicDataStoreComponent iDynamicDataStore = getStore2();
		        	if(iDynamicDataStore != null){
		        		WxLog.i(TAG, "getLong use store1");
		        		iDynamicDataStore.removeString(key);
		        	}else{
		        		return false;
		        	}
		        }
		        result = true;
			}	
		} catch (Throwable e) {
			result = false;
		}
        return result;
    }

    /**
     * Supplies the older store; it returns null here, so callers go on to getStore2.
     */
    private static DynamicDataStore getStore1(){
    	return null;
    }

    private static IDynamicDataStoreComponent getStore2(){
        IDynamicDataStoreComponent obj = null;
        try {
            // The manager is looked up on each call from the application context; a null manager
            // or any Throwable leaves obj null, which callers treat as no store.
            SecurityGuardManager sgm = SecurityGuardManager.getInstance(IMChannel.getApplication());
            if (sgm != null) {
                obj = sgm.getDynamicDataStoreComp();
            } else {
                WxLog.w(TAG, "getStore2 dynamicDataStore is null");
            }
        } catch (Throwable e) {
            WxLog.w(TAG, "getStore2 exception=" + e.getMessage());
        }

        return obj;
    }
    public static String getStaticDataStore(String key){
		String value = "";
		try {
			if(TextUtils.isEmpty(key))
			{
				value = "";
			}
			else
			{
				SecurityGuardManager sgm = SecurityGuardManager.getInstance(IMChannel.getApplication());
				// The second argument is the default passed to getExtraData; any Exception thrown
				// while looking up the manager or reading is logged and turned into an empty
				// result.
				value = sgm.getStaticDataStoreComp().getExtraData(key, "");
			}	
		} catch (Exception e) {
			WxLog.w(TAG, "getStaticDataStore exception="+e.getMessage());
			value = "";
		}
		return value;
	}
}
