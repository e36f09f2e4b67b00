/*
 * Public profile fields for one user. The constructor sets only userId and appkey and leaves the
 * rest null. updateValue copies every field, userId included, from the given object, so null
 * fields in the update clear existing values. A null update is ignored.
 */
package com.alibaba.mobileim.channel.cloud.contact;

/**
 * 用户资料
 */
public class YWProfileInfo {
	/**
	 * 用户UserId
	 */
	public String userId;
	/**
	 * 用户昵称
	 */
	public String nick;
	/**
	 * 用户头像
	 */
	public String icon;
	/**
	 * 手机号码
	 */
	public String mobile;
	/**
	 * 电子邮件
	 */
	public String email;
	/**
	 * 预留字段
	 */
	public String extra;

	/**
	 * 账号的appkey
	 */
	public String appkey;

	/**
	 * 更新资料的方法
	 */
	public void updateValue(YWProfileInfo update) {
		if (update != null) {
			this.userId = update.userId;
			this.nick = update.nick;
			this.icon = update.icon;
			this.mobile = update.mobile;
			this.email = update.email;
			this.extra = update.extra;
			this.appkey = update.appkey;
		}
	}

	public YWProfileInfo(String profile, String appKeyString) {
		super();
		this.userId = profile;
		this.appkey = appKeyString;
	}

}
