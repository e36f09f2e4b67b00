/*
 * Counts, for received P2P messages, whether each one arrived within four time windows of its send
 * time, and commits the results as AppMonitorWrapper counters. monitorMsgArriveToApp copies the
 * list, then on a pool thread routes each message to the offline or the online method, which each
 * commit one counter per window. A per-account logout/login time pair, kept in the
 * "IMMsgStatistics" preferences by updateLogoutTime and updateLoginTime, marks messages sent while
 * the user was logged out. The single instance owns a main-looper Handler, used only to show a
 * debug toast.
 */
package com.alibaba.util;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.alibaba.mobileim.channel.message.MessageItem;
import com.alibaba.mobileim.channel.service.WXContextDefault;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.wxlib.thread.WXThreadPoolMgr;
import com.alibaba.wxlib.util.AppMonitorWrapper;
import com.alibaba.wxlib.util.IMPrefsTools;
import com.alibaba.wxlib.util.SysUtil;

import java.util.ArrayList;
import java.util.List;

public class MsgArriveRateStatisticsManager {

	private static final String TAG = "MsgArriveRateStatistics";
	//P2P会话
	public static final int TYPE_P2P = 0;
	//Tribe会话
	public static final int TYPE_TRIBE = 1;
	//消息到达监控的超时时间（秒）
	private final int TIMEOUT_0 = 10; //0.17min
	/**
	 * Each window is added to msgTime and compared with getServerTime()/1000, so msgTime must be
	 * in the same unit as that quotient.
	 */
	private final int TIMEOUT_1 = 10 * 6; //1min
	private final int TIMEOUT_3 = 10 * 6 * 3;//3min
	private final int TIMEOUT_10 = 10 * 6 * 10;//10min
	private final String MONITOR_MODULE = "IMMsg";
	//消息到达APP 离线消息
	private final String MONITOR_POINT_OFFLINE_APP_0 = "AppArrivalOffLineRate0";
	private final String MONITOR_POINT_OFFLINE_APP_1 = "AppArrivalOffLineRate";
	private final String MONITOR_POINT_OFFLINE_APP_3 = "AppArrivalOffLineRate3";
	private final String MONITOR_POINT_OFFLINE_APP_10 = "AppArrivalOffLineRate10";
	//消息到达APP 在线消息
	private final String MONITOR_POINT_ONLINE_APP_0 = "AppArrivalOnLineRate0";
	private final String MONITOR_POINT_ONLINE_APP_1 = "AppArrivalOnLineRate";
	private final String MONITOR_POINT_ONLINE_APP_3 = "AppArrivalOnLineRate3";
	private final String MONITOR_POINT_ONLINE_APP_10 = "AppArrivalOnLineRate10";

	//AppArrivalPerP2POnLineRate0
	private final String MONITOR_POINT_PER_P2P_ONLINE_APP_0 = "AppArrivalPerP2POnLineRate0";
	private final String MONITOR_POINT_PER_P2P_ONLINE_APP_1 = "AppArrivalPerP2POnLineRate";
	private final String MONITOR_POINT_PER_P2P_ONLINE_APP_3 = "AppArrivalPerP2POnLineRate3";
	private final String MONITOR_POINT_PER_P2P_ONLINE_APP_10 = "AppArrivalPerP2POnLineRate10";

	//AppArrivalPerP2POffLineRate0
	private final String MONITOR_POINT_PER_P2P_OFFLINE_APP_0 = "AppArrivalPerP2POffLineRate0";
	private final String MONITOR_POINT_PER_P2P_OFFLINE_APP_1 = "AppArrivalPerP2POffLineRate";
	private final String MONITOR_POINT_PER_P2P_OFFLINE_APP_3 = "AppArrivalPerP2POffLineRate3";
	private final String MONITOR_POINT_PER_P2P_OFFLINE_APP_10 = "AppArrivalPerP2POffLineRate10";

	private Handler uiHandler;

	/**
	 * The holder class is initialized on the first getInstance call, and class initialization runs
	 * once, so only one instance and one Handler are ever created.
	 */
	private static class MsgArriveRateStatisticsManagerHolder{
		static MsgArriveRateStatisticsManager INSTANCE = new MsgArriveRateStatisticsManager();
	}

	private MsgArriveRateStatisticsManager(){
		uiHandler = new Handler(Looper.getMainLooper());
	}

	public static MsgArriveRateStatisticsManager getInstance() {
		return MsgArriveRateStatisticsManagerHolder.INSTANCE;
	}

	public void monitorMsgArriveToApp(final List<MessageItem> msgList, final WXContextDefault wxContextDefault, final int cvsType){
		// Null lists and tribe conversations are not counted; an empty list still posts a task
		// that loops zero times.
		if(msgList == null || cvsType == TYPE_TRIBE){
			return;
		}
		// Read once on the calling thread, so every message in the batch is measured against the
		// same current time.
		final long notTime = wxContextDefault.getServerTime() / 1000;
		//复制一份消息列表，在后台线程中统计
		final List<MessageItem> msgListCopy = new ArrayList<MessageItem>(msgList);
		WXThreadPoolMgr.getInstance().post(new Runnable() {
			@Override
			public void run() {
				synchronized (msgListCopy) {
					for(int i = 0; i < msgListCopy.size(); i++) {
						MessageItem messageItem = msgListCopy.get(i);
						long msgTime = messageItem.getTime();
						if (msgTime <= 0) {
							WxLog.d(TAG, "msgId:" + messageItem.getMsgId());
							// A message with a non-positive time is skipped, and the messages
							// after it in the list are still counted.
							continue;
						}

						// Preferences are read again for each message, so a logout or login
						// recorded mid-batch affects only later messages.
						boolean isDuringLogout = isMsgSendDuringLogout(msgTime, wxContextDefault.getAccount());
						if (messageItem.isOffline() || messageItem.getOfflineMsgFlag() != 0) {
							//离线消息
							monitorOffLineMsgToApp(wxContextDefault, isDuringLogout, notTime, msgTime, cvsType, messageItem.getSubType());
						} else {
							//在线消息
							monitorMsgToApp(wxContextDefault, isDuringLogout, notTime, msgTime, cvsType, messageItem.getSubType());
						}
					}
				}
			}
		});
	}

	private void monitorMsgToApp(final WXContextDefault wxContextDefault, boolean isDuringLogout, long nowTime, long msgTime, final int type, final int msgType) {
		// Per-account counters, keyed as "<account>_1" or "<account>_0", are committed only when
		// this account-scoped preference is true; it defaults to false.
		boolean enableMonitorPer = IMPrefsTools.getBooleanPrefs(SysUtil.sApp, wxContextDefault.getAccount() + "_enable_monitor_per_msg_arrive", false);//默认关闭
		String account = AccountUtils.getShortUserID(wxContextDefault.getAccount());
		// arg packs two bits: 0x2 when the message was not sent during logout and 0x1 when it
		// arrived within the window, giving values 0 to 3. For example, a message 30 seconds late
		// outside any logout commits "2" for the 10-second window and "3" for the 1, 3 and 10
		// minute windows. Bit 0x1 is never cleared, which matches the windows only growing, while
		// arg2 is reassigned per window.
		int arg = 0;
		int arg2 = 0;
		if(!isDuringLogout){
			arg |= 0x2;
		}else{
			arg |= 0;
		}

		if (nowTime <= (msgTime + TIMEOUT_0)) {
			arg |= 0x1;
			arg2 = 1;
		} else {
			arg |= 0;
			arg2 = 0;
			if(SysUtil.isDebug()){
				// The pool thread runs no Looper, so the toast is posted to the main thread; it
				// appears only in debug builds and only for a miss of the first window.
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(SysUtil.sApp, "DEBUG: 在线消息延迟了，请通知相关开发排查！", Toast.LENGTH_LONG).show();
					}
				});
				WxLog.d(TAG, "nowTime:" + nowTime + ", msgTime:" + msgTime);
			}
		}
		AppMonitorWrapper.counterCommit(MONITOR_MODULE, MONITOR_POINT_ONLINE_APP_0, String.valueOf(arg), 1.0);
		if(enableMonitorPer) {
			AppMonitorWrapper.counterCommit(MONITOR_MODULE, MONITOR_POINT_PER_P2P_ONLINE_APP_0, account + "_" + arg2, 1.0);
		}

		if (nowTime <= (msgTime + TIMEOUT_1)) {
			arg |= 0x1;
			arg2 = 1;
		} else {
			arg |= 0;
			arg2 = 0;
		}
		AppMonitorWrapper.counterCommit(MONITOR_MODULE, MONITOR_POINT_ONLINE_APP_1, String.valueOf(arg), 1.0);
		if(enableMonitorPer) {
			AppMonitorWrapper.counterCommit(MONITOR_MODULE, MONITOR_POINT_PER_P2P_ONLINE_APP_1, account + "_" + arg2, 1.0);
		}

		if (nowTime <= (msgTime + TIMEOUT_3)) {
			arg |= 0x1;
			arg2 = 1;
		} else {
			arg |= 0;
			arg2 = 0;
		}
		AppMonitorWrapper.counterCommit(MONITOR_MODULE, MONITOR_POINT_ONLINE_APP_3, String.valueOf(arg), 1.0);
		if(enableMonitorPer) {
			AppMonitorWrapper.counterCommit(MONITOR_MODULE, MONITOR_POINT_PER_P2P_ONLINE_APP_3, account + "_" + arg2, 1.0);
		}

		if (nowTime <= (msgTime + TIMEOUT_10)) {
			arg |= 0x1;
			arg2 = 1;
		} else {
			arg |= 0;
			arg2 = 0;
		}
		AppMonitorWrapper.counterCommit(MONITOR_MODULE, MONITOR_POINT_ONLINE_APP_10, String.valueOf(arg), 1.0);
		if(enableMonitorPer) {
			AppMonitorWrapper.counterCommit(MONITOR_MODULE, MONITOR_POINT_PER_P2P_ONLINE_APP_10, account + "_" + arg2, 1.0);
		}
	}

	/**
	 * Same encoding and windows as monitorMsgToApp, but without the debug toast and with an extra
	 * DelayTime counter at the end.
	 */
	private void monitorOffLineMsgToApp(final WXContextDefault wxContextDefault, boolean isDuringLogout, long nowTime, long msgTime, final int type, final int msgType) {
		boolean enableMonitorPer = IMPrefsTools.getBooleanPrefs(SysUtil.sApp, wxContextDefault.getAccount() + "_enable_monitor_per_msg_arrive", false);//默认关闭
		String account = AccountUtils.getShortUserID(wxContextDefault.getAccount());
		int arg = 0;
		int arg2 = 0;
		if(!isDuringLogout) {
			arg |= 0x2;
		}else{
			arg |= 0;
		}

		if (nowTime <= (msgTime + TIMEOUT_0)) {
			arg |= 0x1;
			arg2 = 1;
		} else {
			arg |= 0;
			arg2 = 0;
		}
		AppMonitorWrapper.counterCommit(MONITOR_MODULE, MONITOR_POINT_OFFLINE_APP_0, String.valueOf(arg), 1.0);
		if(enableMonitorPer) {
			AppMonitorWrapper.counterCommit(MONITOR_MODULE, MONITOR_POINT_PER_P2P_OFFLINE_APP_0, account + "_" + arg2, 1.0);
		}

		if (nowTime <= (msgTime + TIMEOUT_1)) {
			arg |= 0x1;
			arg2 = 1;
		} else {
			arg |= 0;
			arg2 = 0;
		}
		AppMonitorWrapper.counterCommit(MONITOR_MODULE, MONITOR_POINT_OFFLINE_APP_1, String.valueOf(arg), 1.0);
		if(enableMonitorPer) {
			AppMonitorWrapper.counterCommit(MONITOR_MODULE, MONITOR_POINT_PER_P2P_OFFLINE_APP_1, account + "_" + arg2, 1.0);
		}

		if (nowTime <= (msgTime + TIMEOUT_3)) {
			arg |= 0x1;
			arg2 = 1;
		} else {
			arg |= 0;
			arg2 = 0;
		}
		AppMonitorWrapper.counterCommit(MONITOR_MODULE, MONITOR_POINT_OFFLINE_APP_3, String.valueOf(arg), 1.0);
		if(enableMonitorPer) {
			AppMonitorWrapper.counterCommit(MONITOR_MODULE, MONITOR_POINT_PER_P2P_OFFLINE_APP_3, account + "_" + arg2, 1.0);
		}

		if (nowTime <= (msgTime + TIMEOUT_10)) {
			arg |= 0x1;
			arg2 = 1;
		} else {
			arg |= 0;
			arg2 = 0;
		}
		AppMonitorWrapper.counterCommit(MONITOR_MODULE, MONITOR_POINT_OFFLINE_APP_10, String.valueOf(arg), 1.0);
		if(enableMonitorPer) {
			AppMonitorWrapper.counterCommit(MONITOR_MODULE, MONITOR_POINT_PER_P2P_OFFLINE_APP_10, account + "_" + arg2, 1.0);
		}

		if(!isDuringLogout) {
			// The raw delay is the counter's dimension, for example "42" for 42 units late;
			// messages sent during logout are left out so the delay figures are not stretched by
			// the time offline.
			AppMonitorWrapper.counterCommit(MONITOR_MODULE, "DelayTime", String.valueOf(nowTime - msgTime), 1.0);
		}
	}

	/**
	 * msgTime是发送消息时间
	 * @param msgTime
	 * @param userId
	 * @return true 消息发送时间在登出时间和重新登录时间之间
	 */
	private boolean isMsgSendDuringLogout(long msgTime, String userId) {
		SharedPreferences preferences = IMPrefsTools.getPreferences(SysUtil.sApp, "IMMsgStatistics");
		// Both times default to 0, so with nothing stored only msgTime 0 falls inside the range,
		// and non-positive times are skipped before this is called; both bounds are inclusive.
		long logoutTime = preferences.getLong(userId+"_LogoutTime", 0);
		long loginTime = preferences.getLong(userId + "_LoginTime", 0);
		if(msgTime >= logoutTime && msgTime <= loginTime){
			return true;
		}
		return false;
	}

	public void updateLogoutTime(long time, String userId) {
		SharedPreferences preferences = IMPrefsTools.getPreferences(SysUtil.sApp, "IMMsgStatistics");
		// apply writes to disk asynchronously, while the in-memory preferences see the new value
		// at once.
		preferences.edit().putLong(userId+"_LogoutTime", time).apply();
	}

	public void updateLoginTime(long time, String userId) {
		SharedPreferences preferences = IMPrefsTools.getPreferences(SysUtil.sApp, "IMMsgStatistics");
		long logoutTime = preferences.getLong(userId+"_LogoutTime", 0);
		long loginTime = preferences.getLong(userId + "_LoginTime", 0);
		// Stores a login time only when the last logout is at or after the stored login, that is,
		// on the first login after each logout. For example, with logout 100 and login 50, a call
		// with 120 is stored; a later call with 130 is skipped because 100 >= 120 is false.
		if(logoutTime >= loginTime){
			preferences.edit().putLong(userId + "_LoginTime", time).apply();
		}
	}
}
