/*
 * Result of one pipeline step: a success flag that defaults to false, an optional intent to launch
 * or return, a data map handed to onSuccess, and a flag that routes the intent through
 * ActionTransActivity to get an activity result.
 */
package com.alibaba.mobileim.extra.action;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class ActionResult {

	private boolean isSuccess = false;

	private Context context;

	private boolean activityForResult = false;

	private Intent intent;

	private Map<String, Object> dataMap = new HashMap<String, Object>();

	public void setActivityForResult(boolean activityForResult) {
		this.activityForResult = activityForResult;
	}

	public boolean isActivityForResult() {
		return activityForResult;
	}

	public Intent getIntent() {
		return intent;
	}

	public void setIntent(Intent intent) {
		this.intent = intent;
	}

	/**
	 * Null keys or values are ignored, so the map never holds nulls.
	 */
	public void addData(String key, Object obj) {
		if (key != null && obj != null) {
			dataMap.put(key, obj);
		}
	}

	public boolean isSuccess() {
		return isSuccess;
	}

	public void setSuccess(boolean isSuccess) {
		this.isSuccess = isSuccess;
	}

	public Map<String, Object> getDataMap() {
		return dataMap;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

}
