package com.alibaba.mobileim.gingko.plugin.action;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.utility.TaskReceiverMgr;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class PipelineActionExecutor {
	/**
	 * Filled by parseAction and cleared at the start of each parse; entries are tried in list
	 * order.
	 */
	private List<String> pipelineList = new ArrayList<String>();
	private ActionBridge actionBridge;
	private Context mContext;
	/**
	 * Callback of the current call; mBroadcastReceiver also reads it later and clears it after
	 * delivering an Intent result.
	 */
	private IActionCallback mCallback;
	public static String OPEN_WXPUSH_SHOW = "wx://push\\?(.+)|wxtab://show\\?(.+)";
	public static String OPEN_WEIXIN = "weixin://";
	private static final String TAG = PipelineActionExecutor.class.getName();

	public PipelineActionExecutor(ActionBridge actionBridge) {
		setActionBridge(actionBridge);
	}

	/**
	 * mContext is used only by hasIntentHandler; activities are started and the receiver
	 * registered through the bridge's context set here as well.
	 */
	public void setContext(Context context) {
		mContext = context;
		getActionBridge().setContext(context);
	}

	// action = {"action":["wx://conversation/open|collectParticipants|{i}",
	// "wx://conversation/sendMsg|{i}"]}
	private boolean parseAction(String action) {
		// A JSON object with an action array adds each non-empty entry; any parse failure, such as
		// a plain URI, falls back to the whole string as one entry, and only a null or empty
		// string returns false. An empty array returns true with an empty list, which the caller
		// rejects.
		pipelineList.clear();
		try {
			JSONObject jsonObject = new JSONObject(action);
			JSONArray jsonArray = jsonObject.getJSONArray("action");
			for (int i = 0; i < jsonArray.length(); i++) {
				String param = jsonArray.getString(i);
				if (!TextUtils.isEmpty(param)) {
					pipelineList.add(param);
				}
			}
		} catch (Exception e) {
			if (!TextUtils.isEmpty(action)) {
				pipelineList.add(action);
			} else {
				return false;
			}
		}
		return true;
	}

	public void pipelineCallAction(String action, IActionCallback callback,
			ActionParam actionParam) {
		mCallback = callback;
		// Error 101 covers both an empty action string and a parsed list with no entries.
		if (!parseAction(action) || pipelineList.isEmpty()) {
			if (mCallback != null) {
				mCallback.onError(101, "action is null");
			}
			return;
		}
		boolean executorResult = false;
		ActionResult result = null;
		// A null or failed result moves on to the next entry, and the first success ends the loop
		// after its Intent is handled.
		for (String clickParam : pipelineList) {
			WxLog.d(TAG, "callAction: " + clickParam);
			if (!TextUtils.isEmpty(clickParam)
					&& clickParam.startsWith("taobao://")) {
				Intent tbintent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(clickParam));
				result = new ActionResult();
				result.setIntent(tbintent);
				// Success only means some activity resolves the VIEW intent; nothing is launched
				// yet.
				if (hasIntentHandler(mContext, tbintent)) {
					result.setSuccess(true);
				} else {
					result.setSuccess(false);
				}

			} else if (!TextUtils.isEmpty(clickParam)
					&& (clickParam.startsWith("http://") || clickParam
							.startsWith("https://"))) {
				// Any other return, including null, falls back to a plain VIEW intent for the URL.
				Object obj = TaskReceiverMgr.getInstance().getCustomData(4,
						mContext, clickParam);
				if (obj instanceof Intent) {
					Intent intent = (Intent) obj;
					result = new ActionResult();
					result.setIntent(intent);
					result.setSuccess(true);
				} else {
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(clickParam));
					result = new ActionResult();
					result.setIntent(intent);
					if (hasIntentHandler(mContext, intent)) {
						result.setSuccess(true);
					} else {
						result.setSuccess(false);
					}
				}
			} else if (!TextUtils.isEmpty(clickParam)
					&& matchPath(clickParam, OPEN_WXPUSH_SHOW)) {
				Uri uri = Uri.parse(clickParam);
				if (TextUtils.isEmpty(uri.getPath())) {
					uri = uri.buildUpon().appendPath("defaultmethod").build();
				}
				result = callAction(uri.toString(), actionParam);
			} else if (!TextUtils.isEmpty(clickParam)
					&& matchPath(clickParam, OPEN_WEIXIN)) {
				Uri uri = Uri.parse(clickParam);
				if (TextUtils.isEmpty(uri.getAuthority())) {
					uri = uri.buildUpon().authority("defaultclass").build();
				}
				if (TextUtils.isEmpty(uri.getPath())) {
					uri = uri.buildUpon().appendPath("defaultmethod").build();
				}
				result = callAction(uri.toString(), actionParam);
			} else {
				result = callAction(clickParam, actionParam);
			}

			// executorResult records whether any entry succeeded; result keeps the last attempted
			// entry's result.
			if (result != null && result.isSuccess()) {
				executorResult = true;
			} else {
				continue;
			}
			// For-result intents go through ActionTransActivity with the target in target_intent;
			// the receiver is registered first so the action_callback broadcast is caught, while
			// onSuccess below still fires right away.
			if (result.isActivityForResult() && result.getIntent() != null) {
				if (getActionBridge().getContext() != null) {
					registerBoradcastReceiver();
					Intent transIntent = new Intent(
							getActionBridge().getContext(),
							ActionTransActivity.class);
					transIntent
							.putExtra("target_intent", result.getIntent());
					getActionBridge().getContext().startActivity(transIntent);
				} else {
					WxLog.w(TAG,
							"actionBridge.getContext return null, cann't startActivity.");
				}
			} else if (result.getIntent() != null
					&& actionParam.isReturnIntent()) {
				if (mCallback != null) {
					mCallback.onSuccessResultIntent(Activity.RESULT_OK,
							result.getIntent());
				}
			} else if (result.getIntent() != null
					&& !actionParam.isReturnIntent()) {
				Context ctx = getActionBridge().getContext();
				Intent it = result.getIntent();
				if (ctx != null) {
					// An Application context has no task of its own, so NEW_TASK is needed for
					// startActivity, here with SINGLE_TOP and CLEAR_TOP added.
					if (ctx instanceof Application) {
						it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_SINGLE_TOP
								| Intent.FLAG_ACTIVITY_CLEAR_TOP);
						WxLog.d(TAG, "以Application方式启动Activity:"
								+ it.getAction());
					}
					getActionBridge().getContext().startActivity(it);
				}
			}
			break;
		}
		if (mCallback == null) {
			return;
		}
		// Reports 102 when no entry succeeded; otherwise the successful result's data map goes to
		// onSuccess.
		if (!executorResult) {
			mCallback.onError(102, "executor result error");
		} else {
			if (result != null) {
				if (result.isSuccess()) {
					mCallback.onSuccess(result.getDataMap());
				} else {
					mCallback.onError(104, "result is fail");
				}

			} else {
				mCallback.onError(103, "result is null");
			}
		}
	}

	/**
	 * Compiles the pattern on every call and uses find(), so a match anywhere in param counts, not
	 * just a prefix.
	 */
	private boolean matchPath(String param, String patternString) {
		Pattern pattern = Pattern.compile(patternString);
		Matcher matcher = pattern.matcher(param);
		return matcher.find();
	}

	private ActionResult callAction(String actionUrl, ActionParam actionParam) {
		// ActionBridge.callMethod may return null, which the loop treats as failure.
		return getActionBridge().callMethod(actionUrl, actionParam);
	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// An Intent payload is passed on with callback_code and then mCallback is cleared; any
			// other payload gives a null Intent, and a missing code defaults to 0.
			if (intent.getAction().equals("action_callback")) {
				Object result = intent.getExtras().get("callback_data");
				int resultCode = intent.getIntExtra("callback_code", 0);
				if (result != null && result instanceof Intent) {
					Intent resultIntent = (Intent) result;
					if (mCallback != null) {
						mCallback.onSuccessResultIntent(resultCode,
								resultIntent);
					}
					mCallback = null;
				} else {
					if (mCallback != null) {
						mCallback.onSuccessResultIntent(resultCode, null);
					}
				}
			}
			// The receiver unregisters itself after any broadcast, so each for-result launch needs
			// a fresh registerBoradcastReceiver call.
			if (getActionBridge().getContext() != null) {
				getActionBridge().getContext().unregisterReceiver(
						mBroadcastReceiver);
			}
		}
	};

	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("action_callback");
		// From Android 13 (TIRAMISU) a runtime receiver must declare whether it is exported;
		// RECEIVER_NOT_EXPORTED limits it to broadcasts from this app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			getActionBridge().getContext().registerReceiver(mBroadcastReceiver,
					myIntentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			getActionBridge().getContext().registerReceiver(mBroadcastReceiver,
					myIntentFilter);
		}
	}

	public ActionBridge getActionBridge() {
		return actionBridge;
	}

	public void setActionBridge(ActionBridge actionBridge) {
		this.actionBridge = actionBridge;
	}

	/**
	 * 判断intent是否有人处理
	 * 
	 * @param context
	 * @param intent
	 * @return
	 */
	public static boolean hasIntentHandler(Context context, Intent intent) {
		// Context must be non-null; with flags 0 the query is not limited to activities in the
		// default category, and any match returns true.
		PackageManager pm = context.getPackageManager();
		// 查询可以处理该intent的组件
		List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
		return (list.size() > 0) ? true : false;
	}
}
