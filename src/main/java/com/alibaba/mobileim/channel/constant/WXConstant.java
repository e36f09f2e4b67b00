/*
 * Gathers the numeric and string codes used for IM message types, login and contact results, tribe
 * operations, app ids and server connection outcomes, grouped as static constants in nested holder
 * classes. Callers read the fields directly; only three members run logic.
 * LOGONTYPE.getErrorDescription turns a login code into a localized string through the application
 * context from SysUtil. APPID.getName maps an app id to a name, and SERVER_ACTION_CODE.valueOf
 * turns a raw negative code into an enum constant. The same number can appear in several groups
 * (66, 9, -3 and 65360 each do), so a value is only meaningful together with the group it was read
 * against.
 */
package com.alibaba.mobileim.channel.constant;

import com.alibaba.mobileim.sdk.R;
import com.alibaba.wxlib.util.SysUtil;

public class WXConstant {

	/**
	 * The private constructor means the outer class is never instantiated; only its static fields
	 * and nested types are used.
	 */
	private WXConstant() {}

	/* 输入状态 */
	public static class INPUTSTATUS {
		/**
		 * The five input states cover the contiguous range 0 to 4, with 0 as the idle state and
		 * each higher value naming the kind of content in progress.
		 */
		public static final int INPUT_STATUS_STOP = 0;                /* 停止输入 */
		public static final int INPUT_STATUS_TEXT = 1;                /* 正在输入文字 */
		public static final int INPUT_STATUS_AUDIO = 2;                /* 正在说话 */
		public static final int INPUT_STATUS_VIDEO = 3;                /* 正在录制视频 */
		public static final int INPUT_STATUS_PICTURE = 4;            /* 正在发送图片 */
	}

	/* SERVERMESSAGETYPE */
	public static class SERVERMESSAGETYPE {
		/** 正常消息 */
		public static final int ServerMessageTypeNormal = 0;
		/** 正在输入状态 */
		public static final int ServerMessageTypeInputStatus = 1;
		/** 正常消息确认 */
		public static final int ServerMessageTypeStatusConfirm = 2;
		/** 消息数量 */
		@Deprecated
		public static final int ServerMessageTypeCount = 3;
		/** 插件消息 */
		public static final int ServerMessagePluginMsg = 4;
		/** 留言片断[旧接口] */
		public static final int ServerMessageOperationNotifyMsg = 5;
		/** 服务器消息通知 */
		public static final int SERVER_NOTIFY = 6;
		/** 同步消息(自用)[旧接口] */
		public static final int ServerMessageOperationNotifyMsgBak = 8;
		/** 服务器自己给自己发消息 */
		public static final int ServerMessageTypeNormalMyself = 16;
		/** 服务器同步联系人消息 */
		public static final int SyncContactMessage = 17;
		/** 系统消息 */
		public static final int NotifySystemMsg = 24;
		/** 会话模板消息 */
		public static final int ServerMessageTemplate = 25;
		/**
		 * Several server message types are numerically equal to OFFMSG_DB_TYPE codes: 0, 4, 8, 16,
		 * 17 and this 32 appear in both groups, so a value can be carried from one to the other
		 * unchanged where the two agree.
		 */
		public static final int ServerDeviceMessage                       = 32;
		public static final int ServerMsgReadedFlag                       = 33;
		/**
		 * Written in hex, 0x15 is decimal 21, the same number OFFMSG_DB_TYPE.OFFMSG_SUBMSG uses.
		 */
		public static final int SubscribeMsg                              = 0x15;
		// 接收到撤回的消息
		public static final int ServerP2PWithdrawMessage = 80;
		/**
		 * The withdraw type 80 and this 81 sit well above the 0 to 33 range that holds the other
		 * server message types.
		 */
		public static final int ServerMsgTaobao = 81;
	}

	/* SUB_MSG_TYPE */
	public static class SUB_MSG_TYPE {
		/** 图片消息 */
		public static final int IM_IMAGE = 1;
		/** 声音消息 */
		public static final int IM_AUDIO = 2;
		/** 视频消息 */
		public static final int IM_VIDEO = 3;
		/** GIF消息 */
		public static final int IM_GIF = 4;
		/** md5消息 */
		public static final int IM_MD5 = 6;
		/** 旺旺图片消息 */
		public static final int IM_WW_IMAGE = 7;
		/** 地理位置消息 */
		public static final int IM_GEO = 8;
		/** 没有显示的消息，主要用于分享消息 */
		public static final int IM_SHARE_SEND_TRIBE_TRANSPARENT = 9;
		/** 买家增加关注卖家自定义消息 */
		public static final int IM_GOODS_TRADEFOCUS = 9;
		/** 输入状态相关自定义消息 */
		public static final int IM_INPUT_STATUS = 11;
		/** 公共平台动态点击消息 */
		public static final int IM_PUBPLAT = 13;
		/** 公共平台订阅消息 */
		public static final int IM_PUBPLAT_FEED = IM_PUBPLAT + 1;

		/** 共享名片 */
		public static final int IM_PROFILE_CARD = 52;

		// 淘宝卡片
		public static final int IM_CARD = 20;

		// 群聊天相关定义的消息
		public static final int IM_TRIBE_CUS = 17;

		/** 买家留意订单消息 */
		public static final int IM_ORDER_TRADEFOCUS = 56;
		/** 订单状态变更消息 */
		public static final int IM_ORDER_CHANGED = 57;

		/** 商品转发消息 */
		public static final int IM_SHARE = 55;

		/**
		 * Sub-message types are not contiguous; 64 sits just below the 65 to 67 range used by the
		 * template and custom types.
		 */
		public static final int IM_ATM = 64;

        /** 文本消息 */
        public static final int IM_TEXT = 0;

        /** 模板消息 */
        public static final int IM_TEMPLATE = 65;
        /** 透传自定义（单聊/群） */
        public static final int IM_DEVICE_MSG = 66;

        /** P2P单聊自定义消息 */
        public static final int IM_P2P_CUS = 66;

        /** 透传平台自定义消息类型 */
        public static final int IM_MOCK_P2P = 67;

        /** 安全风险提示消息*/
        public static final int IM_SECURITY_NOTIFY = 217;

        /** 撤回消息 */
        public static final int IM_WITHDRAW = 65360;

        /** 群模版类型消息 */
        public static final int TRIBE_TEMPLATE_MSG = 211;


		/**
		 * 嵌套式变量消息
		 */
		public static final int IM_VARIABLE_MSG = 0x70;

		// 群透传消息
		public static final int IM_TRIBE_TRANSPARENT = 0x72;

        // 群自定义透传消息
        public static final int IM_TRIBE_CUSTOM_TRANSPARENT = 115;

        /** 发送文件协议 */
        public static final int IM_FILE_TRANS = 0x71;


        // 卖家欢迎语
        public static final int IM_SELLER_WELCOME = -3;
        // 系统通知消息
        public static final int IM_SYSTEM_TIP = -3;
        // 返利卷转发消息
        public static final int IM_TICKET_TIP = -4;
        // 系统消息
        public static final int IM_SYSTEM = -1;
        // weex下发的卡片消息
        public static final int IM_WEEX_CARD = -6;
        // 接受回执，且非粉丝
        public static final int IM_ERROR_NOT_FANS = -2;
	}

	/** 本地自定义消息类型 */
	public static class LOCAL_MSG_TYPE {
		// 撤回本地消息类型
		public final static int LOCAL_WITHDRAW_MSG = 65360;

	}

	/** 本地消息来源类型 */
	public static class LOCAL_MSG_FROM_TYPE {
		// 表情
		public final static String EXPRESSION = "Expression";
		// 视频
		public final static String ST_VIDEO = "STVideo";
		// 淘宝gif
		public final static String TAO_GIF = "TaoGif";
	}

	/** SDK内部使用的自定义消息 **/
	public interface InternalCustomMsgType {
		/** 诊断 */
		int DIAGNOSE = 10;
	}

	/* 子消息类型 */
	public static class CUSTOM_MSG_SUB_MSG_TYPE {
		/** 系统通用通知： 报文msgContent中直接携带数据 */
		public static final int IM_GENERAL_CUSTOM_MSG = 0;
		/** 系统通用通知： 报文msgContent中不携带实际数据 */
		public static final int IM_DEVICE_MSG = 1;
	}

	/* P2P_MSG_TYPE */
	public static class P2P_MSG_TYPE {

		/** 富文本消息 */
		public static final int MSG_RICHTEXT = 0;

		/**
		 * Numerically equal to SERVERMESSAGETYPE.ServerMessageTypeInputStatus (1), just as MSG_ACK
		 * (2) equals ServerMessageTypeStatusConfirm.
		 */
		public static final int MSG_INPUTSTATUS = 1;
		/** ACK消息 */
		public static final int MSG_ACK = 2;
	}

	/* 留言类型,用于存放在数据库内的留言类型 */
	public static class OFFMSG_DB_TYPE {
		/** 单聊留言 */
		public static final int OFFMSG_P2P = 0;
		/** 联系人邀请留言 */
		public static final int OFFMSG_CONTACT = 1;
		/** MPC留言 */
		public static final int OFFMSG_MPC = 2;
		/** 系统通知 */
		@Deprecated
		public static final int OFFMSG_SERVER_NOTIFY = 3;
		/** 插件留言 */
		public static final int OFFMSG_PLUGIN = 4;
		/** 好友推荐留言 */
		public static final int OFFMSG_FRIEND_RECOMMEND = 5;
		/** 群留言 */
		public static final int OFFMSG_TRIBE = 6;
		/** 操作消息 */
		public static final int OFFMSG_OPERATION = 8;
		/** 单聊给自己发送的消息 */
		public static final int OFFMSG_SINGLE_SELF = 16;
		/** 同步联系人消息 */
		public static final int OFFMSG_SYNC_CONTACT = 17;
		/** 订阅消息 */
		public static final int OFFMSG_SUBMSG = 21;
		/** 同步消息(从其它端同步消息) */
		public static final int OFFMSG_DEVICE = 32;
	}

	/* 联系人操作处理类型 */
	public static class CONTACT_OPERATE_MSG_TYPE {
		/** 请求添加为联系人 */
		public static final int VERIFY_ADD_REQUEST = 1;
		/** 接受对方添加为联系人的请求 */
		public static final int ACCEPT_VERIFY_REQUEST = 2;
		/** 拒绝请求 */
		public static final int DENY_VERIFY_REQUEST = 3;
		/** 通知添加成功 */
		public static final int NOTIFY_ADD_OK = 4;
		/** 通知服务器发起添加请求 */
		public static final int NOTIFY_SERVER_ADD = 5;
		/** 通知用户加为联系人 */
		public static final int NOTIFY_SUGGEST_ADD = 6;
		/** 通知漫游联系人有变动 */
		public static final int NOTIFY_CONTACT_NEED_SYNC = 7;
		/** 通知接受成功 */
		public static final int NOTIFY_ACCEPT_OK = 10;
		/** 通知接受失败 */
		public static final int NOTIFY_ACCEPT_DENY = 11;
		/** 通知同步添加成功 */
		public static final int NOTIFY_SYNC_ADD_OK = 12;
		/** 通知删除联系人成功 */
		public static final int NOTIFY_DEL_OK = 13;
	}

	/** 消息接收方式 */
	public class MSG_RECEIVER_FLAG {
		/** 旺信接收1 */
		public static final int RECEIVER_WANGXING = 0x1;
		/** pc接收2 */
		public static final int RECEIVER_PC = 0x2;
		/** 千牛接收4 */
		public static final int RECEIVER_QIANNIU = 0x4;
		/** 所有接收0xFFFF */
		public static final int RECEIVER_ALL = 0xFFFF;
	}

	/* 客户端设备类型 */
	public static class DevType {
		/** pc类型 */
		public static final int CLIENT_DEVICE_TYPE_PC = 0;
		/** iphone类型 */
		public static final int CLIENT_DEVICE_TYPE_IPHONE = 1;
		/** ipad类型 */
		public static final int CLIENT_DEVICE_TYPE_IPAD = 4;
		/** ANDROID类型 */
		public static final int CLIENT_DEVICE_TYPE_ANDRIODPHONE = 2;
		/** Symbian类型 */
		public static final int CLIENT_DEVICE_TYPE_SYMBIAN = 3;
		/** iphonewangwang类型 */
		public static final int CLIENT_DEVICE_TYPE_IPHONE_WANGWANG = 7;
		/** ANDROID旺旺类型 */
		public static final int CLIENT_DEVICE_TYPE_ANDRIODPHONE_WANGWANG = 8;
	}

	/* im 通知消息类型 */
	public static class IM_SERVER_NOTIFY_TYPE {
		/** 离线留言通知 */
		public static final int IM_NOTIFY_OFFMSG = 0;
		/** 联系人状态变化通知 */
		public static final int IM_NOTIFY_CONTACT = 1;
		/** 插件信息通知 */
		public static final int IM_NOTIFY_PLUGIN = 2;
		/** 好友推荐通知 */
		public static final int IM_NOTIFY_FRIEND_RECOMMEND = 3;
		/** 群信息通知 */
		public static final int IM_NOTIFY_GROUP = 4;
	}

	/* 登录相关返回值 */
	public static class LOGONTYPE {
		/** 登录成功 */
		public static final int LOGON_OK = 0;
		/** 被其他端踢下线 */
		public static final int LOGOUT_BY_OTHER = -5;
		/** 未绑定 */
		public static final int LOGIN_FAIL_UNBIND = -4;
		/** 无效的sso */
		public static final int LOGIN_FAIL_INVALIDSSO = -3;
		/** 超时 */
		public static final int LOGIN_FAIL_TIME_OUT = -2;
		/** 无效参数 */
		public static final int LOGON_FAIL_INVALIDPARAM = -6;
		/** 无效用户名 */
		public static final int LOGON_FAIL_INVALIDUSER = 1;
		/** 密码错误 */
		public static final int LOGON_FAIL_INVALIDPWD = 2;
		/** 系统屏蔽 */
		@Deprecated
		public static final int LOGON_FAIL_SYSBLOCK = 3;
		/** 无登录权限 */
		public static final int LOGON_FAIL_NOAUTHORITY = 4;
		/** 超过同时登录限制数 */
		public static final int LOGON_FAIL_TOOMANYID = 5;
		/** 错误服务器地址 */
		public static final int LOGON_FAIL_INVALIDSERVER = 6;
		/** 网号被禁用 */
		public static final int LOGON_FAIL_WANGHAO_PROHIBITED = 7;
		/** 长号被禁用 */
		public static final int LOGON_FAIL_LONGID_PROHIBITED = 8;
		/** 非法ID或未绑定 */
		public static final int LOGON_FAIL_INVALID_WANGHAO = 9;
		/** ID不支持登陆 */
		public static final int LOGON_FAIL_NOT_SUPPORT = 10;
		/** ID未绑定 */
		public static final int LOGON_FAIL_LONGID_NOTBIND = 11;
		/** ID不可用，因为其所属的长号已经被其他网号使用*/
		public static final int LOGON_FAIL_OTHER_BINDED = 12;
		/** ID不可用，因为其所属的长号已经添加到黑名单中*/
		public static final int LOGON_FAIL_OTHER_ADDEDLIST = 13;
		/** ID未激活 */
		public static final int LOGON_FAIL_MOBILE_NOTACTIVE = 14;
		/** ID手机号未绑定 */
		public static final int LOGON_FAIL_MOBILE_NOTBIND = 15;
		/** 网号被禁用于手机登陆 */
		public static final int LOGON_FAIL_ENUID_DISABLED = 16;
		/** 主帐号到期，子帐号不可用 */
		public static final int LOGON_FAIL_CHILD_ACCOUNT_EXPIRED = 21;
		/** 用户主动停用，子帐号不可用 */
		public static final int LOGON_FAIL_CHILD_ACCOUNT_STOPED = 22;
		/** 管理员暂停使用，子帐号不可用 */
		public static final int LOGON_FAIL_CHILD_ACCOUNT_PAUSED = 23;
		/** RID 登录 */
		public static final int LOGIN_FAIL_RID = 24;
		/**trust token 过期*/
		public static final int LOGON_FAIL_TRUSTTOKEN_EXPIRED = 18;
		/**invalid token，invalid sso*/
		public static final int LOGIN_FAIL_TOKEN_INVALID = 78;
		/**服务器不匹配*/
		public static final int LOGON_FAIL_NOT_FIT_SERVER = 37;
		/** 版本太旧，请升级 */
		public static final int LOGON_FAIL_OLD_VERSION = 34;
		/** SSO Token 无效参数  */
		public static final int LOGON_FAIL_SSOTOKEN_INVALID_PARAMETER = 0X80;
		/** CTU 禁止登录 */
		public static final int LOGON_FAIL_CTU_PROHIBITED = 31;
		/** 未知错误 */
		public static final int LOGON_FAIL_UNKNOWN = 0xFE;
		/** logoff */
		public static final int LOGOFF_OK = 0xFA;
		/** 未知错误 */
		public static final int LOGOFF_FAIL_UNKNOWN = 0xFF;
		/** 没有淘宝手机号 */
		public static final int LOGON_FAIL_NO_TB_PHONE = 35;
		/** 淘宝手机号已被使用 */
		public static final int LOGON_FAIL_TB_PHONE_USED = 36;
		/** need auth */
		public static final int LOGIN_FAIL_NEED_AUTH = 0x26;
		/** wrong auth */
		public static final int LOGIN_FAIL_WRONG_AUTH = 0x27;
		/** need auth check */
		public static final int LOGON_FAIL_NEEDAUTHCHECK = 0x20;
		/** Need 2nd auth check */
		public static final int LOGON_FAIL_NEED2NDAUTH = 0x21;
		/** 密码错误，需要校验 */
		public static final int LOGON_FAIL_INVALIDPWD_NEEDAUTHCHECK = 40;
		/** 登陆密码为空   */
		public static final int LOGON_FAIL_EMPTY_PWD = 41;
		/** 登陆账号为空   */
		public static final int LOGON_FAIL_EMPTY_ACCOUNT = 42;
		/** 同一台设备上不同的账号在试图登录 */
		public static final int LOGIN_FAIL_MULTIPLE_ACCOUNT = 244;
		/** 不支持WAP */
		public static final int LOGIN_FAIL_WAP_NOT_SUPPORT = 259;
		/** 无网络可连接 */
		public static final int LOGIN_FAIL_NET_NULL = 258;
		/** 其他客户端已经登录 */
		public static final int LOGIN_FAIL_OTHER_ALREADY_LOGIN = 261;
		/** get Prefix and broadcast ip port failed*/
		public static final int LOGIN_FAIL_GET_PREFIX_FAILED = 262;
		
		/**
		 * 获取错误码对应的描述文字，未知错误码返回空串
		 */
		public static String getErrorDescription(int errcode) {
			// Starting from the empty string means that any code without a case, such as LOGON_OK
			// (0), returns "" and never null.
			String result = "";
			// Each of the 19 listed cases reads one string resource through the application
			// context that SysUtil.getApplication returns, so the text comes from the app's
			// resources in the current locale.
			switch (errcode) {
				case LOGON_FAIL_INVALIDUSER:
					result = SysUtil.getApplication().getString(R.string.wxsdk_logon_fail_invaliduser);
					break;
				case LOGON_FAIL_INVALIDPWD:
					result = SysUtil.getApplication().getString(R.string.wxsdk_logon_fail_invalidpwd);
					break;
				// LOGON_FAIL_SYSBLOCK is marked deprecated, yet a code of 3 still gets its own
				// description here.
				case LOGON_FAIL_SYSBLOCK:
					result = SysUtil.getApplication().getString(R.string.wxsdk_logon_fail_sysblock);
					break;
				case LOGON_FAIL_INVALIDSERVER:
					result = SysUtil.getApplication().getString(R.string.wxsdk_logon_fail_invalidserver);
					break;
				case LOGON_FAIL_WANGHAO_PROHIBITED:
					result = SysUtil.getApplication().getString(R.string.wxsdk_logon_fail_wanghao_prohibited);
					break;
				case LOGON_FAIL_LONGID_PROHIBITED:
					result = SysUtil.getApplication().getString(R.string.wxsdk_logon_fail_longid_prohibited);
					break;
				case LOGON_FAIL_INVALID_WANGHAO:
					result = SysUtil.getApplication().getString(R.string.wxsdk_logon_fail_invalid_wanghao);
					break;
				case LOGON_FAIL_NOT_SUPPORT:
					result = SysUtil.getApplication().getString(R.string.wxsdk_logon_fail_not_support);
					break;
				case LOGON_FAIL_TRUSTTOKEN_EXPIRED:
					result = SysUtil.getApplication().getString(R.string.wxsdk_logon_fail_trusttoken_expired);
					break;
				case LOGON_FAIL_OLD_VERSION:
					result = SysUtil.getApplication().getString(R.string.wxsdk_logon_fail_old_version);
					break;
				case LOGON_FAIL_NOT_FIT_SERVER:
					result = SysUtil.getApplication().getString(R.string.wxsdk_logon_fail_not_fit_server);
					break;
				case LOGON_FAIL_INVALIDPARAM:
					result = SysUtil.getApplication().getString(R.string.wxsdk_logon_fail_invalidparam);
					break;
				// 0X80 is decimal 128, far above the small positive codes around it, but a switch
				// on int matches it the same way.
				case LOGON_FAIL_SSOTOKEN_INVALID_PARAMETER:
					result = SysUtil.getApplication().getString(R.string.wxsdk_logon_fail_ssotoken_invalid_parameter);
					break;
				// Negative codes are matched directly by the switch: -2, -3, -4, -5 and -6 all
				// have cases, while LOGON_OK (0) has none.
				case LOGIN_FAIL_TIME_OUT:
					result = SysUtil.getApplication().getString(R.string.wxsdk_login_fail_time_out);
					break;
				case LOGIN_FAIL_TOKEN_INVALID:
					result = SysUtil.getApplication().getString(R.string.wxsdk_login_fail_token_invalid);
					break;
				case LOGIN_FAIL_INVALIDSSO:
					result = SysUtil.getApplication().getString(R.string.wxsdk_login_fail_invalidsso);
					break;
				// Only the 0xFE (254) login code is mapped among the high values; the logoff codes
				// LOGOFF_OK (0xFA) and LOGOFF_FAIL_UNKNOWN (0xFF) match no case and produce "".
				case LOGON_FAIL_UNKNOWN:
					result = SysUtil.getApplication().getString(R.string.wxsdk_logon_fail_unknown);
					break;
				case LOGIN_FAIL_UNBIND:
					result = SysUtil.getApplication().getString(R.string.wxsdk_login_fail_unbind);
					break;
				case LOGOUT_BY_OTHER:
					result = SysUtil.getApplication().getString(R.string.wxsdk_logout_by_other);
					break;
			}
			// Example: getErrorDescription(LOGON_FAIL_TOOMANYID), which is 5, matches no case and
			// returns the empty string, while getErrorDescription(2) returns the invalid-password
			// resource text.
			return result;
		}
	}

	/* 好友操作处理类型 */
	public static class ADD_CONTACT_RESULT {
		/** 成功 */
		public static final int IMADDCONTACTRESULT_SUCCESS = 0;
		/** 成功，已经为好友 */
		public static final int IMADDCONTACTRESULT_ADDED = 1;
		/** 用户不存在 */
		public static final int IMADDCONTACTRESULT_NOID = 2;
		/** 联系人个数已满 */
		public static final int IMADDCONTACTRESULT_FULL = 3;
		/** 本日发送联系人个数已满 */
		public static final int IMADDCONTACTRESULT_FULLTODAY = 4;
		/** 需要验证 */
		public static final int IMADDCONTACTRESULT_NEEDAUTH = 5;
		/** 无权限 */
		public static final int IMADDCONTACTRESULT_NORIGHT = 6;
		/** 需要通过WEB激活 */
		public static final int IMADDCONTACTRESULT_NOTACTIVEID = 7;
		/** 等待被添加者进行添加操作 */
		public static final int IMADDCONTACTRESULT_WAITAUTH = 8;
		/** 拒绝接受添加 */
		public static final int IMADDCONTACTRESULT_DENYALL = 9;
		/** 频率太高 */
		public static final int IMADDCONTACTRESULT_HIGHFRENQ = 10;
		/** ESERVICETEAMMATE */
		public static final int IMADDCONTACTRESULT_ESERVICETEAMMATE = 12;
		/** 未知错误 */
		public static final int IMADDCONTACTRESULT_OTHERERROR = 0xFF;
		/**
		 * These four results take 32 through 35, separate from the contiguous 0 to 10 block, the
		 * value 12 and the 0xFF catch-all, so range checks over the small values will not include
		 * them.
		 */
		public static final int IMADDCONTACTRESULT_WRONGANSWER = 32;
		public static final int IMADDCONTACTRESULT_FILTMSG = 33;
		public static final int IMADDCONTACTRESULT_NEEDANSWER = 34;
		public static final int IMADDCONTACTRESULT_NEEDAUTHCODE = 35;
	}

    // SDK降级状态标志位
    public static class DEGRADE_STATUS {
        /**
         * 版本老应该升级
         */
        public static final int DISABLE_VERSION_OLD = 1;
        /**
         * 平台不支持
         */
        public static final int DISABLE_PLATFORM = 2;
        /**
         * 发生过crash
         */
        public static final int DISABLE_CRASH = 4;
        /**
         * 没有安装旺信apk
         */
        public static final int DISABLE_NO_WANGXING_APK = 8;

        /**
         * 服务端配置禁用
         */
        public static final int DISABLE_FROM_SRV_CONFIG = 16;

        /**
         * 登录失败
         */
        public static final int DISABLE_LOGIN_FAIL = 32;

        /**
         * 系统版本过低
         */
        public static final int DISABLE_LOW_OSVERSION = 64;

        /**
         * 无引导且没有安装旺信apk
         */
        public static final int DISABLE_NO_GUIDE_NO_WANGXING_APK = 128;
        /**
         * 无引导且版本过旧
         */
        public static final int DISABLE_NO_GUIDE_VERSION_OLD = 256;
        /**
         * UnsatisfiedLinkError 找不到so文件错误
         */
        public static final int DISABLE_UnsatisfiedLinkError = 512;

        /**
         * jni 异常
         */
        public static final int DISABLE_JNI_EXCEPTION = 1024;
        /**
         * 未知原因
         */
        public static final int DISABLE_UNKNOWN = 4095;
        /**
         * 可用
         */
        public static final int ENABLE = 0;

    }

	/*分享消息子消息类型*/
	public static class SHARE_SUB_MSG_TYPE {
		/*<混合*/
		public static final int PicTextMix_Horizontal = 9;
		/**
		 * The three mixed picture-and-text layouts take 9, 10 and 11, above the plain TEXT (1) and
		 * IMAGE (2) types.
		 */
		public static final int PicTextMix_Vertical   = 10;
		public static final int PicTextMix_Flow       = 11;

		/*<文本*/
		public static final int TEXT                  = 1;

		/*<图片*/
		public static final int IMAGE                 = 2;
	}

	/**
	 * Results of a tribe join request; a full tribe has two codes (2 and 7) and a generic failure
	 * has two (6 and 10), so a caller testing for one of these outcomes has to check both values.
	 */
	public static class TRIBE_SYS_ASK_TO_JOIN_RESULT {
		/** 成功*/
		public static final int SUCCESS = 0;
		/** 该用户已经是群成员*/
		public static final int ALREADY_JOIN = 1;
		/** 群成员已满*/
		public static final int FAILED_MEMBER_LIMIT = 2;
		/** 加入失败*/
		public static final int JOIN_FAIL = 6;
		/** 群成员已满*/
		public static final int FAILED_MEMBER_LIMIT2 = 7;
		/** 加入失败*/
		public static final int JOIN_FAIL2 = 10;
		/** 被加入的用户不存在*/
		public static final int JOIN_MEMBER_NOT_EXIST = 11;
	}
	/**
	 * Tribe management result codes fall into two bands: non-negative values from 0x00 to 0x14
	 * plus 0xff for an unknown error, and the negative values -1 to -4 listed at the end of the
	 * class.
	 */
	public static class TRIBE_MANAGE_TYPE {
		/** 未知错误*/
		public static final int TRB_UNKNOWN           = 0xff;
		/**
		 * Zero is success; every other non-negative code names a failure, except TRB_PART_RESULTS,
		 * which reports that only part of the request succeeded.
		 */
		public static final int TRB_SUCCESS           =    0x0;
		public static final int TRB_TRIBE_NOT_EXIST   =    0x1;
		/** 用户不存在*/
		public static final int TRB_USER_NOT_EXIST    =    0x2;
		/** 无权限*/
		public static final int TRB_NO_PRIVILEGE      =    0x3;
		/** 群成员人数达到上限*/
		public static final int TRB_TRIBE_MEMBER_LIMIT    =    0x4;
		/** 用户群数量达到上限*/
		public static final int TRB_USER_TRIBES_LIMIT =    0x5;
		/** 重复添加*/
		public static final int TRB_DUP_MEMBER        =    0x6;
		/** 黑名单成员*/
		public static final int TRB_BLACK_MEMBER      =    0x7;
		/** 验证失败*/
		public static final int TRB_VERIFY_FAIL       =    0x8;
		/** 被加入的用户不存在*/
		public static final int TRB_MEMBER_NOT_EXIST  =    0x9;
		/**
		 * Hex 0x0a is decimal 10; the codes from here continue in hex through 0x14, which is 20.
		 */
		public static final int TRB_PARAM_ERROR       =   0x0a;
		/** 群类型需要验证*/
		public static final int TRB_NEED_VERIFY       =   0x0b;
		/** 超过群管理员人数上限*/
		public static final int TRB_MANAGER_LIMIT     =   0x0c;
		/** 没有群号可分配了*/
		public static final int TRB_NO_ALLOCATED_TID  =   0x0d;
		/** 对同一群重复提交创建请求*/
		public static final int TRB_DUP_TRIBE         =   0x0e;
		/** 解包失败*/
		public static final int TRB_UNPACK_ERROR      =   0x0f;
		/** 消息状态服务器异常*/
		public static final int TRB_MSGSTS_SRV_ERR    =   0x10;
		/** 加入频率受限*/
		public static final int TRB_JOIN_FREQUENCY    =   0x11;
		/** 部分失败*/
		public static final int TRB_PART_RESULTS      =   0x12;
		/** 审批请求已经被处理过了*/
		public static final int TRB_EXAM_PROCESSED    =   0x14;

		/** 服务器内部异常*/
		public static final int EEXCEPTION = -1;
		/** 参数错误*/
		public static final int EARG = -2;
		/** 该请求命令不支持*/
		public static final int EUNSUPPORT = -3;
		/** app规则检查不符合*/
		public static final int EAPPRULE = -4;
	}

	/**
	 * Local tribe system message kinds, numbered contiguously from 1 to 12.
	 */
	public static class LOCAL_TRIBE_SYS_MESSAGE_TYPE {
		/** 用户自己退出了群*/
		public static final int    QUITE_TRIBE = 1;
		/** 踢出群聊*/
		public static final int    EXPEL_TRIBE = 2;
		/** 修改群名*/
		public static final int MODIFY_TRIBE_NAME = 3;
		/** 修改公告*/
		public static final int MODIFY_TRIBE_NOTICE = 4;
		/** 修改群验证类型*/
		public static final int MODIFY_TRIBE_CHECK_MODE = 5;
		/** 修改群昵称*/
		public static final int MODIFY_TRIBE_NICK = 6;

		/**设置管理员*/
		public static final int SET_TRIBE_MANAGER = 7;
		/**撤销群管理员*/
		public static final int CANCEL_TRIBE_MANAGER = 8;

		/**群成员增加*/
		public static final int JOIN_TRIBE = 9;

		/**
		 * A single code for changing both the name and the notice at once, distinct from
		 * MODIFY_TRIBE_NAME (3) and MODIFY_TRIBE_NOTICE (4) used for each change alone.
		 */
		public static final int MODIFY_TRIBE_NAME_AND_NOTICE = 10;

		/**创建群系统消息*/
		public static final int CREATE_TRIBE = 11;
		/**授予群主*/
		public static final int GIVE_TRIBE = 12;
	}

	public static class CONTACT_SYNC_CONSTANTS {
		/**
		 * Both constants in this class are string keys, so code that writes and code that reads
		 * them must use exactly these texts.
		 */
		public final static String START_FROM_CONTACT_SYNC_NOTIFIY = "start_from_contact_sync_notifiy";

		/**
		 * 是从离线消息中启动联系人同步的...
		 */
		public final static String IS_FROM_OFFLINE_MESSAGE = "is_from_offline_message";
	}

	public static class TCMS {
		/**
		 * 推送通道
		 */
		public static final int TCMS_CHANNEL = 1;
		/**
		 * The channel selectors 1, 2 and 3 are plain values, not bits, so they are compared for
		 * equality rather than masked together.
		 */
		public static final int TCP_CHANNEL = 2;
		public static final int AUTO_CHOOSE_CHANNEL = 3;
		public static final String PUSH_CHANNEL_KEY = "wangxin_push_channel_key";
	}

	/* 应用标识 */
	public static class APPID {
		/**
		 * Every id in this class is distinct, so each number maps back to exactly one field.
		 */
		public static final int APPID_LX = 7;
		public static final int APPID_TB = 3;
		public static final int APPID_TM = 8;


		public static final int APPID_QIANNIU = 1;
		public static final int APPID_WANGXIN = 2;
		public static final int APPID_PC = 6;
		public static final int APPID_DGB = 12;
		public static final int APPID_ALICAR = 102;
		/** 海淘 */
		public static final int APPID_HAITAO = 101;
		/** trip openIM*/
		public static final int APPID_TRIP_OPENIM = 100;
		/**
		 * This field has no final modifier, so any code can assign a new id to it at run time, and
		 * readers see whatever value was stored last.
		 */
		public static int APPID_OPENIM = 65;


		public static final int APPID_ATM = 31;
		public static final int APPID_MYT = 32;
		public static final int APPID_SMT = 33;
		public static final int APPID_SC = 34;
		public static final int APPID_SWP = 35;
		public static final int APPID_CT = 36;

		/**
		 * These two ids are far larger than the rest, which all stay at or below 102, so they
		 * cannot be held in a byte or a short.
		 */
		public static final int APPID_MC = 147515;
		/** 企业版客户端 */
		public static final int APPID_QN_ENTERPRISE = 164738;

		/**
		 * The switch has only a default branch, so every id, listed or not, returns the empty
		 * string.
		 */
		public static String getName(int appId) {
			switch (appId) {
				default:
					return "";
			}
		}
	}

	/* 获取联系人标识 */
	public static class GET_CONTACTS_FLAG_TYPE {
		/** 已登录 */
		public static final int LOGINED_WX = 0;
		/** 未登录 */
		public static final int NOT_LOGINED_WX = 1;
	}

	/* 同步离线消息标识位 */
	public static class OFFLINE_MSG_CONSTS {
		/**
		 * OPERATE_GET and OPERATE_ACK_GET form one fetch-and-acknowledge pair; OPERATE_GET_PRIVATE
		 * and OPERATE_ACK_PRIVATE form a second pair, whose strings end in 2.
		 */
		public static final String OPERATE_GET = "get";

		public static final String OPERATE_ACK_GET = "ackGet";

		public static final String OPERATE_GET_PRIVATE = "get2";

		public static final String OPERATE_ACK_PRIVATE = "ackGet2";
	}

	/*TCMS相关action*/
	public static final String TCMS_NETWORK_ACTION = "com.alibaba.mobileim.TCMSNETWORKACTION";

	//TCMS网络状态
	public final static String TCMS_NETSTATUS = "tcms_netstatus";
	/**
	 * Like TCMS_NETSTATUS above, these are string keys, not values.
	 */
	public final static String TCMS_NETSTATUS_FROM = "tcms_netstatus_from";
	public final static String TCMS_ACTION_TIME = "tcms_action_time";

	/**
	 * Two flags that tell a send call (0) from an acknowledgement call (1).
	 */
	public static class ASYNCCALL_ACK_FLAG {
		public static final int SEND_MSG = 0;
		public static final int ACK_MSG = 1;
	}

	/** P2P消息超时时间*/
	public final static int P2PTIMEOUT = 120;
	/** 超时时间*/
	public final static int TIMEOUT = 10;

	public final static String appKey ="APP_KEY_PLACEHOLDER";

	public final static String appKeyDaily = "APP_KEY_DAILY_PLACEHOLDER";

	/**
	 * A charset name for String.getBytes(String) and new String(byte[], String); those methods
	 * throw UnsupportedEncodingException for unknown names, but UTF-8 is a charset every Java
	 * runtime must support.
	 */
	public static final String DEFAULT_ENCODE = "UTF-8";

	/** 服务器连接动作结果码 */
	public static enum SERVER_ACTION_CODE {
		/**网络断开*/
		NET_FAIL(-1, "网络断开"),
		/**连接断开*/
		CONNECTION_LOST(-2, "连接断开"),
		/**连接失败*/
		CONNECTION_FAIL(-3, "连接失败"),
		/**超时*/
		TIMEOUT(-4, "超时"),
		/**IO异常*/
		IO_ERROR(-5, "IO异常"),
		/**其它未知错误*/
		ERROR_OTHER(-6, "其它未知错误");
		/**
		 * code holds the raw negative value that valueOf(int) maps from, and info holds its
		 * Chinese description.
		 */
		public int code;
		public String info;

		/**
		 * Each constant stores its code and text when the enum class initializes.
		 */
		SERVER_ACTION_CODE(int code, String info) {
			this.code = code;
			this.info = info;
		}

		/**
		 * Overloads the valueOf(String) every enum has, which looks up by constant name, with a
		 * lookup by numeric code: -1 to -5 return their matching constants, and every other value,
		 * including -6, 0 and any positive number, returns ERROR_OTHER. Example: valueOf(-4) gives
		 * TIMEOUT and valueOf(7) gives ERROR_OTHER.
		 */
		public static SERVER_ACTION_CODE valueOf(int code) {
			switch (code) {
				case -1:
					return NET_FAIL;
				case -2:
					return CONNECTION_LOST;
				case -3:
					return CONNECTION_FAIL;
				case -4:
					return TIMEOUT;
				case -5:
					return IO_ERROR;
				default:
					return ERROR_OTHER;
			}
		}
	}

	public static class MSG_PROTOCAL_TYPE {
		/**
		 * The protocol types 0x0 to 0x6 fit in the low byte, below MAX_TYPE.
		 */
		public static final int TEXT = 0x000000;//会话消息
		public static final int PRIVATE_MSG = 0x000001;
		public static final int TEMPLATE_MSG = 0x000002;
		public static final int MY_DEVICE_MSG = 0x000003;
		/**
		 * No constant in this class uses 0x000004; the listed types jump from 3 to 5.
		 */
		public static final int WITHDRAW_MSG = 0x000005;
		public static final int RICH_TEXT_FORMAT = 0x000006;


		/**
		 * MASK selects the top byte of a 32-bit int. Because bit 31 is set, the literal is
		 * negative (-16777216), so shifting the masked value down needs >>> to avoid sign
		 * extension. Example: 0x05000006 & MASK gives 0x05000000.
		 */
		public static final int MASK = 0xFF000000;
		/**
		 * 0x100 is 256, one more than the largest value a single byte can hold, so every type
		 * listed above is below it.
		 */
		public static final int MAX_TYPE = 0x00000100;
	}

	/**
	 * These status values are declared as byte; comparing one with an int promotes the byte, and
	 * all three values (0, 1 and 15) fit in the signed byte range.
	 */
	public static class E_SERVICE_STATUS {
		/** 服务正常 */
		public static byte E_SERVICE_STATUS_NORMAL = 0;
		/** 服务暂停 */
		public static byte E_SERVICE_STATUS_HANG_UP = 1;
		/** 未知异常情况 */
		public static byte E_SERVICE_STATUS_ERR = 15;
	}
}
