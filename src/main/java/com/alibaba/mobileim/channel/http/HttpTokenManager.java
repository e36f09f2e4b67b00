/*
 * Keeps per-account HTTP tokens of five kinds (WX web, WanTu web, WanTu transcode, sign key/token
 * pair and Buc) in static maps backed by WXSecurityStoreWrapper entries keyed by the account ID
 * plus a fixed suffix. Each setter computes an absolute expiry from the account's server time
 * where needed, writes token and expiry to the store, then clears its map and caches that
 * account's entry. Each getter checks its map first, falls back to the store on a miss and caches
 * what it finds. The string and sign-key getters then compare the expiry with the current server
 * time and substitute a sentinel once it has passed. isTokenValid layers a yes/no check over three
 * of those getters, and the WanTu getter classes read and write through the one shared instance.
 */
package com.alibaba.mobileim.channel.http;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.WXSecurityStoreWrapper;
import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.util.WxLog;

import java.util.HashMap;
import java.util.Map;

public class HttpTokenManager {

    /**
     * Returned instead of a token when none is stored or the stored one has expired; isTokenValid
     * treats it the same as an empty token.
     */
    public final static String WRONG_WEB_TOKEN 				= "wrongWebToken";
    /**
     * Each setter clears its map before caching the new entry, so entries of other accounts are
     * dropped and reloaded from the store on their next get.
     */
    private static final Map<String, SignKeyToken> 			signKeyValueMap = new HashMap<String, HttpTokenManager.SignKeyToken>();
    private static final Map<String, WxWebToken> 			wxWebTokenMap 	= new HashMap<String, HttpTokenManager.WxWebToken>();
    private static final Map<String, WuanTuWebToken> 		wantuWebTokenMap = new HashMap<String, HttpTokenManager.WuanTuWebToken>();
    private static final Map<String, WanTuTranscodeToken> 	wantuTranscodeTokenMap = new HashMap<String, HttpTokenManager.WanTuTranscodeToken>();
    private static final Map<String, BucToken>				sBucToken = new HashMap<String, HttpTokenManager.BucToken>();
    
    /**
     * Created eagerly; the constructor is private, so getInstance is the only way to reach the
     * maps' accessors.
     */
    private static HttpTokenManager instance 				= new HttpTokenManager();
    private String 		TAG 								= "HttpTokenManager";
	
	public static HttpTokenManager getInstance() {
		return instance;
	}

	/**
	 * Answers for three token types only: webToken and wantuToken are valid when their getter
	 * returns a non-empty value other than WRONG_WEB_TOKEN, and signToken when the key is not the
	 * "dumyKey" sentinel; any other type byte yields false.
	 */
	public boolean isTokenValid(EgoAccount account, byte tokenType){
		boolean result = false;
		if(tokenType == WXType.WXAppTokenType.webToken.getValue()){
			String webToken = getWxWebToken(account);
			if(!TextUtils.isEmpty(webToken) && !webToken.equals(WRONG_WEB_TOKEN))
				result = true;
		}else
		if(tokenType == WXType.WXAppTokenType.signToken.getValue()){
			String[] key_token = getSignKeyAndToken(account);
			// getSignKeyAndToken returns a two-element array in every branch, so the decision
			// rests on the sentinel key.
			if(key_token != null && key_token.length == 2 && !key_token[0].equals("dumyKey"))
				result = true;
		}else
		if (tokenType == WXType.WXAppTokenType.wantuToken.getValue()) {
			String webToken = getWanTuWebToken(account);
			if(!TextUtils.isEmpty(webToken) && !webToken.equals(WRONG_WEB_TOKEN)){
				result = true;
			}
		}
		return result;
	}
	/**
	 * Returns WRONG_WEB_TOKEN for a null account; otherwise takes token and expiry from the map
	 * or, on a miss, from the store, and returns the token only while the server time is still
	 * below the expiry.
	 */
	public String getWxWebToken(EgoAccount account){
		String wxWebToken = WRONG_WEB_TOKEN;
		if(account != null){
			WxWebToken wxToken = wxWebTokenMap.get(account.getID());
			long localExpireTime = 0L;
			
			if(wxToken != null){
				wxWebToken = wxToken.getToken();
				localExpireTime = wxToken.getExpire();
			}else{
				// On a miss the expiry is read even when the token is empty, but then the result
				// stays WRONG_WEB_TOKEN and nothing is cached, so the next call reads the store
				// again.
				String webToken = WXSecurityStoreWrapper.getString(account.getID() + "_wxwebtoken");
				localExpireTime = WXSecurityStoreWrapper.getLong(account.getID() + "_wxwebtoken_expire");
				if(!TextUtils.isEmpty(webToken)){
					wxWebToken = webToken;

					wxToken = new WxWebToken();
					wxToken.setToken(webToken);
					wxToken.setExpire(localExpireTime);
					wxWebTokenMap.put(account.getID(), wxToken);
				}
			}
			
			long nowTime = account.getServerTime();
			
			// An expiry equal to the current server time already counts as expired: expiry
			// 8,200,000 at server time 8,200,000 gives WRONG_WEB_TOKEN.
			if(nowTime >= localExpireTime){
				wxWebToken = WRONG_WEB_TOKEN;
			}
		}
		return wxWebToken;
	}
	
	/**
	 * Stores an absolute expiry rather than the lifetime, so a later get only compares it with the
	 * server time and needs nothing about when the token was set.
	 */
	public void setWxWebToken(EgoAccount account, String webToken, int expireTime) {

		if(account != null){
			long localExpireTime = 0L;
			
			long curServerTime = account.getServerTime();
			// The product is taken in long, so any int expireTime gives a correct timeout.
			long timeout = expireTime * 1000L;
			// Example: server time 1,000,000 and expireTime 7200 give 1,000,000 + 7,200,000 =
			// 8,200,000.
			localExpireTime = curServerTime + timeout;

			WXSecurityStoreWrapper.putString(account.getID() + "_wxwebtoken", webToken);
			WXSecurityStoreWrapper.putLong(account.getID() + "_wxwebtoken_expire", localExpireTime);

			// Clearing drops every other account's cached web token; those accounts fall back to
			// the store on their next get.
			wxWebTokenMap.clear();
			WxWebToken wxToken = new WxWebToken();
			wxToken.setToken(webToken);
			wxToken.setExpire(localExpireTime);
			wxWebTokenMap.put(account.getID(), wxToken);
		}
	}
	
	/**
	 * Same lookup and expiry rule as getWxWebToken, using the "_wantuwebtoken" store keys and its
	 * own map.
	 */
	public String getWanTuWebToken(EgoAccount account) {
		String wantuWebToken = WRONG_WEB_TOKEN;
		if(account != null){
			WuanTuWebToken wantuToken = wantuWebTokenMap.get(account.getID());
			long localExpireTime = 0L;
			
			if(wantuToken != null){
				wantuWebToken = wantuToken.getToken();
				localExpireTime = wantuToken.getExpire();
			}else{
				String webToken = WXSecurityStoreWrapper.getString(account.getID() + "_wantuwebtoken");
				localExpireTime = WXSecurityStoreWrapper.getLong(account.getID() + "_wantuwebtoken_expire");
				if(!TextUtils.isEmpty(webToken)){
					wantuWebToken = webToken;

					wantuToken = new WuanTuWebToken();
					wantuToken.setToken(webToken);
					wantuToken.setExpire(localExpireTime);
					wantuWebTokenMap.put(account.getID(), wantuToken);
				}
			}
			
			long nowTime = account.getServerTime();
			
			if(nowTime >= localExpireTime){
				wantuWebToken = WRONG_WEB_TOKEN;
			}
		}
		return wantuWebToken;
	}
	
	/**
	 * Takes no lifetime argument: every WanTu web token gets a fixed 1,800,000 added to the server
	 * time, so one set at 500,000 expires at 2,300,000.
	 */
	public void setWuanTuWebToken(EgoAccount account, String webToken) {

		if(account != null){
			long localExpireTime = 0L;
			// 1800 * 1000 is computed in int and fits well within its range before widening to
			// long.
			long timeout = 1800 * 1000;
			long curServerTime = account.getServerTime();
			localExpireTime = curServerTime + timeout;
			
			WXSecurityStoreWrapper.putString(account.getID() + "_wantuwebtoken", webToken);
			WXSecurityStoreWrapper.putLong(account.getID() + "_wantuwebtoken_expire", localExpireTime);

			wantuWebTokenMap.clear();
			WuanTuWebToken wantuToken = new WuanTuWebToken();
			wantuToken.setToken(webToken);
			wantuToken.setExpire(localExpireTime);
			wantuWebTokenMap.put(account.getID(), wantuToken);
		}
	}
	
	/**
	 * Same lookup as the other string getters with the "_wantutranscodetoken" keys, also logging
	 * whether the local token is still in effect.
	 */
	public String getWanTuTranscodeToken(EgoAccount account) {
		WxLog.d(TAG+"@pub", "getWanTuTranscodeToken ");
		
		String wanTuTranscodeToken = WRONG_WEB_TOKEN;
		if(account != null){
			WanTuTranscodeToken wantuToken = wantuTranscodeTokenMap.get(account.getID());
			long localExpireTime = 0L;
			
			if(wantuToken != null){
				wanTuTranscodeToken = wantuToken.getToken();
				localExpireTime = wantuToken.getExpire();
			}else{
				String webToken = WXSecurityStoreWrapper.getString(account.getID() + "_wantutranscodetoken");
				localExpireTime = WXSecurityStoreWrapper.getLong(account.getID() + "_wantutranscodetoken_expire");
				if(!TextUtils.isEmpty(webToken)){
					wanTuTranscodeToken = webToken;

					wantuToken = new WanTuTranscodeToken();
					wantuToken.setToken(webToken);
					wantuToken.setExpire(localExpireTime);
					wantuTranscodeTokenMap.put(account.getID(), wantuToken);
				}
			}
			
			long nowTime = account.getServerTime();
			
			if(nowTime < localExpireTime){
				WxLog.d(TAG+"@pub", "local wanTuTranscodeToken effective ");
			}else{
				WxLog.d(TAG+"@pub", "local WanTuTranscodeToken expire, use wrongWebToken");
				wanTuTranscodeToken = WRONG_WEB_TOKEN;
			}
		}
		return wanTuTranscodeToken;
	}
	
	/**
	 * Uses the same fixed 1,800,000 lifetime as setWuanTuWebToken; clearing the map leaves only
	 * this account's transcode token cached.
	 */
	public void setWanTuTranscodeToken(EgoAccount account, String webToken) {

		if(account != null){
			long localExpireTime = 0L;
			long timeout = 1800 * 1000;
			long curServerTime = account.getServerTime();
			localExpireTime = curServerTime + timeout;
			
			
			WXSecurityStoreWrapper.putString(account.getID() + "_wantutranscodetoken", webToken);
			WXSecurityStoreWrapper.putLong(account.getID() + "_wantutranscodetoken_expire", localExpireTime);

			wantuTranscodeTokenMap.clear();
			WanTuTranscodeToken wantuToken = new WanTuTranscodeToken();
			wantuToken.setToken(webToken);
			wantuToken.setExpire(localExpireTime);
			wantuTranscodeTokenMap.put(account.getID(), wantuToken);
		}
	}
	
	/**
	 * Never returns null: a null account, a missing pair or an expired pair all yield {"dumyKey",
	 * ""}, and a pair still in date yields {key, token}.
	 */
	public String[] getSignKeyAndToken(EgoAccount account) {
		String[] uniqKeyAndToken = null;
		if(account != null){
			String uniqKey = "dumyKey";
			String uniqToken = "";
			
			SignKeyToken keyToken = signKeyValueMap.get(account.getID());
			long localExpireTime = 0L;
			if(keyToken != null){
				uniqKey = keyToken.getUniqKey();
				uniqToken = keyToken.getToken();
				localExpireTime = keyToken.getExpire();
			}else{
				String key = WXSecurityStoreWrapper.getString(account.getID() + "_uniqKey");
				String token = WXSecurityStoreWrapper.getString(account.getID() + "_uniqToken");
				localExpireTime = WXSecurityStoreWrapper.getLong(account.getID() + "_expire");
				
				// Key and token must both be non-empty to be used and cached; with either one
				// missing the defaults stay, so the result is {"dumyKey", ""} whatever the stored
				// expiry.
				if(!TextUtils.isEmpty(key) && !TextUtils.isEmpty(token)){
					uniqKey = key;
					uniqToken = token;
					
					keyToken = new SignKeyToken();
					keyToken.setUniqKey(key);
					keyToken.setToken(token);
					keyToken.setExpire(localExpireTime);
					signKeyValueMap.put(account.getID(), keyToken);
				}
			}
			
			long nowTime = account.getServerTime();
			
			// Strictly less than: a pair is usable only before its expiry, not at it.
			if(nowTime < localExpireTime){
				uniqKeyAndToken = new String[2];
				uniqKeyAndToken[0] = uniqKey;
				uniqKeyAndToken[1] = uniqToken;
			}else{
				uniqKeyAndToken = new String[2];
				uniqKeyAndToken[0] = "dumyKey";
				uniqKeyAndToken[1] = "";
			}
		}else{
			uniqKeyAndToken = new String[2];
			uniqKeyAndToken[0] = "dumyKey";
			uniqKeyAndToken[1] = "";
		}
		return uniqKeyAndToken;
	}
	
	/**
	 * timeout is in seconds and, as in setWxWebToken, is multiplied in long before it is added to
	 * the server time.
	 */
	public void setSignKeyAndToken(EgoAccount account, String uniqKey,
			String token, int timeout) {

		if(account != null){
			long localExpireTime = 0L;


			long curServerTime = account.getServerTime();
			// Example: server time 2,000,000 and timeout 3600 give 2,000,000 + 3,600,000 =
			// 5,600,000.
			long expireTime = curServerTime + timeout * 1000L;
			localExpireTime = expireTime;
			
			// Key, token and expiry go to three separate store entries; getSignKeyAndToken uses a
			// reloaded pair only when both key and token are non-empty.
			WXSecurityStoreWrapper.putString(account.getID() + "_uniqKey", uniqKey);
			WXSecurityStoreWrapper.putString(account.getID() + "_uniqToken", token);
			WXSecurityStoreWrapper.putLong(account.getID() + "_expire", localExpireTime);

			String[] uniqKeyAndToken = new String[2];
			uniqKeyAndToken[0] = uniqKey;
			uniqKeyAndToken[1] = token;
			
			signKeyValueMap.clear();
			SignKeyToken keyToken = new SignKeyToken();
			keyToken.setUniqKey(uniqKey);
			keyToken.setToken(token);
			keyToken.setExpire(localExpireTime);
			signKeyValueMap.put(account.getID(), keyToken);
		}
	}
	
	/**
	 * For a null account returns null; otherwise returns the cached BucToken if present, else
	 * rebuilds one from the "_bucToken_" store entries, caching it only when the stored token is
	 * non-empty and returning null when it is empty.
	 */
	public BucToken getBucToken(EgoAccount account) {
		WxLog.d(TAG+"@pub", "getBucToken ");
		BucToken bucToken = null;
		if(account != null) {
			bucToken = sBucToken.get(account.getID());
			if(bucToken == null) {
				String uniqKey = WXSecurityStoreWrapper.getString(account.getID() + "_bucToken_uniqKey");
				String token = WXSecurityStoreWrapper.getString(account.getID() + "_bucToken_token");
				long localExpireTime = WXSecurityStoreWrapper.getLong(account.getID() + "_bucToken_expire");
				if(!TextUtils.isEmpty(token)) {
					bucToken = new BucToken();
					bucToken.setUniqKey(uniqKey);
					bucToken.setToken(token);
					bucToken.setExpire(localExpireTime);
					sBucToken.put(account.getID(), bucToken);
				}
				long nowTime = account.getServerTime();
				if(nowTime < localExpireTime){
					WxLog.d(TAG+"@pub", "local bucToken effective ");
				} else {
					WxLog.d(TAG+"@pub", "local bucToken expire, use wrongWebToken");
				}
			}
		}
		return bucToken;
	}
	
	/**
	 * Does nothing unless both account and token are non-null; the expire value comes from the
	 * caller, not from the server time.
	 */
	public void setBucToken(EgoAccount account, BucToken bucToken) {
		if(account != null && bucToken != null){
			WXSecurityStoreWrapper.putString(account.getID() + "_bucToken_uniqKey", bucToken.getUniqKey());
			WXSecurityStoreWrapper.putString(account.getID() + "_bucToken_token", bucToken.getToken());
			// The stored expiry is getExpire() * 1000, computed in long, so an expire of 3600 is
			// stored as 3,600,000.
			WXSecurityStoreWrapper.putLong(account.getID() + "_bucToken_expire", bucToken.getExpire() * 1000);
			sBucToken.clear();
			// The caller's object itself is cached, so later changes made to it through its
			// setters are what getBucToken returns.
			sBucToken.put(account.getID(), bucToken);
		}
	}
	
	private HttpTokenManager() {
		
	}
	
	
	/**
	 * Holds one transcode token and the absolute expiry computed by setWanTuTranscodeToken.
	 */
	static public class WanTuTranscodeToken {
		private long expire;
		private String token;
		public long getExpire() {
			return expire;
		}
		public void setExpire(long expire) {
			this.expire = expire;
		}
		public String getToken() {
			return token;
		}
		public void setToken(String token) {
			this.token = token;
		}

	}
	
	
	/**
	 * Holds one web token and the absolute expiry computed by setWxWebToken.
	 */
	static public class WxWebToken {
		private long expire;
		private String token;
		public long getExpire() {
			return expire;
		}
		public void setExpire(long expire) {
			this.expire = expire;
		}
		public String getToken() {
			return token;
		}
		public void setToken(String token) {
			this.token = token;
		}

	}

	/**
	 * Holds one WanTu web token and the absolute expiry computed by setWuanTuWebToken.
	 */
	static public class WuanTuWebToken {
		private long expire;
		private String token;
		public long getExpire() {
			return expire;
		}
		public void setExpire(long expire) {
			this.expire = expire;
		}
		public String getToken() {
			return token;
		}
		public void setToken(String token) {
			this.token = token;
		}

	}
	
	/**
	 * Pairs a unique key with its token and the absolute expiry computed by setSignKeyAndToken.
	 */
	static public class SignKeyToken {
		private long expire;
		private String token;
		private String uniqKey;
		public String getUniqKey() {
			return uniqKey;
		}
		public void setUniqKey(String uniqKey) {
			this.uniqKey = uniqKey;
		}
		public String getToken() {
			return token;
		}
		public void setToken(String token) {
			this.token = token;
		}
		public long getExpire() {
			return expire;
		}
		public void setExpire(long expire) {
			this.expire = expire;
		}

	}
	
	/**
	 * Unlike the other holders, its expire is filled by the caller of setBucToken rather than
	 * computed by the manager.
	 */
	static public class BucToken {
		private String uniqKey;
		private long expire;
		private String token;
		
		public String getUniqKey() {
			return uniqKey;
		}
		public void setUniqKey(String uniqKey) {
			this.uniqKey = uniqKey;
		}

		public String getToken() {
			return token;
		}
		public void setToken(String token) {
			this.token = token;
		}
		public long getExpire() {
			return expire;
		}
		public void setExpire(long expire) {
			this.expire = expire;
		}
	}
	
}
