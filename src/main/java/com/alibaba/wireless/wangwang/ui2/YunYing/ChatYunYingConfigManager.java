package com.alibaba.wireless.wangwang.ui2.YunYing;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.wangwang.WWImpl;

/**
 * The chat campaign switch and campaign type, read from the bundle's config group each time they
 * are asked for, so a new config takes effect on the next chat.
 */
public class ChatYunYingConfigManager {

	private static final ChatYunYingConfigManager INSTANCE = new ChatYunYingConfigManager();

	public static ChatYunYingConfigManager getInstance() {
		return INSTANCE;
	}

	/** Whether chats ask for a campaign instead of showing the add-friend bar. */
	public boolean isNeedShow() {
		Config config = read();
		return config != null && config.yunYingSwitchOn;
	}

	/** The campaign type the chat asks for, for example "redenvelops"; null without config. */
	public String getType() {
		Config config = read();
		return config == null ? null : config.yunYingActivityType;
	}

	private Config read() {
		JSON data = SpacexServiceSupport.instance().getData(WWImpl.SPACEX_CONFIG_GROUP, null, null);
		return data == null ? null : data.toJavaObject(Config.class);
	}

	public static class Config {
		public boolean yunYingSwitchOn;
		public String yunYingActivityType;
	}
}
