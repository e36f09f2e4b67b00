/*
 * Creates an IAliChatCustom by reflection from its class, returning null and logging when
 * instantiation fails.
 */
package com.alibaba.wireless.wangwang.uikit.custom;

import com.alibaba.wireless.core.util.Log;

public class AliChatCustomFactory{
	
	public <T extends IAliChatCustom> T getChatCustom(Class<T> clz) {
		T mChatCustom = null;
		try {
			// Needs an accessible no-argument constructor.
			mChatCustom = (T) Class.forName(clz.getName()).newInstance();  
	    } catch (Exception e) { 
	    	Log.e("talkbusinesswangwang", "AliChatCustomFactory create chatCustom error");
	    }
		return mChatCustom;
	}
}
