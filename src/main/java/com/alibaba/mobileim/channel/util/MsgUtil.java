/*
 * Decides whether an incoming message is dropped. A sub-type matching none of the int constants in
 * WXConstant.SUB_MSG_TYPE is dropped only when its "unknown_msg" extra, parsed as JSON, names a
 * non-empty behavior other than "DEGRADE_DISP". The constant fields are read once by reflection
 * and cached in sFields.
 */
package com.alibaba.mobileim.channel.util;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.constant.WXConstant;
import com.alibaba.mobileim.channel.message.IMsg;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgUtil {

	private static final String TAG = "MsgUtil";
	/**
	 * Public fields of SUB_MSG_TYPE, filled on the first isSupportMessageType call and reused
	 * afterwards.
	 */
	private static Field[] sFields;
	public static boolean shouldDropTheMessage(IMsg msg) {
		boolean result = false;
		// Supported sub-types are never dropped.
		if (!isSupportMessageType(msg.getSubType())) {
			String str = msg.getMsgExInfo().get("unknown_msg");
			if (!TextUtils.isEmpty(str)) {
				try {
					JSONObject msgExJson = new JSONObject(str);
					// getString throws JSONException when "behavior" is absent; that is caught and
					// logged, and the message is kept.
					String behavior = msgExJson.getString("behavior");
					if (!TextUtils.isEmpty(behavior)&&!behavior.equals("DEGRADE_DISP")) {
						result = true;
					}
				} catch (JSONException e) {
					WxLog.e(TAG, "json error", e);

				}
			}
		}
		return result;
	}

	public static boolean isSupportMessageType(int subType) {
		boolean result = false;
		if (sFields == null){
			sFields = WXConstant.SUB_MSG_TYPE.class.getFields();
			WxLog.d(TAG, "sFields is null");
		}
		if (sFields != null && sFields.length > 0) {
			for (Field field : sFields) {
				field.setAccessible(true);
				String name = field.getName();
				Class<?> cls = field.getType();
				if (cls == int.class) {
					try {
						// The argument to getInt is ignored for static fields; non-int fields are
						// skipped above.
						int value = field.getInt(name);
						if (value == subType) {
							result = true;
							break;
						}
					} catch (IllegalAccessException e) {
						WxLog.e(TAG, e.getMessage());
					}
				}
			}
		}
		return result;
	}

}
