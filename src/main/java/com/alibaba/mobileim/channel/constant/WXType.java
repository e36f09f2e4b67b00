package com.alibaba.mobileim.channel.constant;

/**
 * Enumerations of the channel. An enum that travels as a number has getValue().
 */
public class WXType {

	private WXType() {}

	/* 登录密码类型, the same numbers as YWPwdType */
	public enum WXPwdType {
		password(0),
		token(1),
		trust_token(2),
		QianNiuBToken(7),
		auth(128),
		ssoToken(129),
		openimid(130),
		openimToken(131);

		private final int value;

		private WXPwdType(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	/* 在线状态: 0 online, 1 offline */
	public enum WXOnlineState {
		online((byte) 0),
		offline((byte) 1);

		private final byte value;

		private WXOnlineState(byte value) {
			this.value = value;
		}

		public byte getValue() {
			return value;
		}
	}

	/* 通道登录状态, as the native side reports it (InetIO: 1 is logged in) */
	public enum WXLoginState {
		success(1);

		private final int value;

		private WXLoginState(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	/* 应用token类型 */
	public enum WXAppTokenType {
		webToken((byte) 1),
		signToken((byte) 2),
		wantuToken((byte) 3),
		wantuTranscodeToken((byte) 4);

		private final byte value;

		private WXAppTokenType(byte value) {
			this.value = value;
		}

		public byte getValue() {
			return value;
		}
	}

	/* 添加联系人方式 */
	public enum WXAddContactType {
		normal
	}

	/* 联系人操作 */
	public enum WxContactOperate {
		move_contact
	}

	/* 输入状态 */
	public enum WXInpuState {
	}

	/* 群消息类型 (message sub types) */
	public enum WXTribeMsgType {
		updateMemberNick(10);

		private final int value;

		private WXTribeMsgType(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}
}
