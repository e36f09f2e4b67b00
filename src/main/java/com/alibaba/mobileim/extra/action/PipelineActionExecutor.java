package com.alibaba.mobileim.extra.action;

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
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.wireless.core.util.Global;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PipelineActionExecutor {
    private static final String TAG = PipelineActionExecutor.class.getName();
    private List<String> pipelineList = new ArrayList<String>();
    private IActionCallback mCallback;
    private ActionBridge actionBridge;
    private Context mContext;

    public PipelineActionExecutor(ActionBridge actionBridge) {
        this.setActionBridge(actionBridge);
    }

    /**
     * Also pushes the context into the bridge, which is where every launch and lookup below reads
     * it.
     */
    public void setContext(Context mContext) {
        this.mContext = mContext;
        getActionBridge().setContext(mContext);
    }

    private boolean parseAction(String action) {
        boolean canDo = true;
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
                canDo = false;
            }
        }

        return canDo;
    }

    /**
     *
     * @param action 要执行的动作 可能是个json格式
     * @param callback 外部传入的回调
     * @param isReturnIntent 是否返回intent,如果为true,则采用intent事件回调
     */
    public void pipelineCallAction(String action, IActionCallback callback,
            boolean isReturnIntent, Object objectParam) {
        mCallback = callback;
        // An empty pipeline reports 101 and nothing more.
        if (!parseAction(action) || pipelineList.isEmpty()) {
            if (mCallback != null) {
                mCallback.onError(101, "action is null");
            }
            return;
        }
        ActionResult result = null;
        boolean executorResult = false;
        for (String clickParam : pipelineList) {
            if (Global.isDebug()) {
                Log.i(TAG, "callAction: " + clickParam);
            }

            if( !TextUtils.isEmpty(clickParam) && clickParam.startsWith("taobao://") ) {
                final Intent tbintent = new Intent(Intent.ACTION_VIEW, Uri.parse(clickParam));
                result = new ActionResult();
                result.setIntent(tbintent);
                if( hasIntentHandler(getActionBridge().getContext(), tbintent) ) {
                    result.setSuccess(true);
                } else {
                    result.setSuccess(false);
                }
            } else if( !TextUtils.isEmpty(clickParam) && clickParam.startsWith("http://") ) {
                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(clickParam));
                result = new ActionResult();
                result.setIntent(intent);
                if( hasIntentHandler(getActionBridge().getContext(), intent) ) {
                    result.setSuccess(true);
                } else {
                    result.setSuccess(false);
                }
            } else {
                result = callAction(clickParam, objectParam);
            }

            if (result != null && result.isSuccess()) {
                executorResult = true;
                // At most one launch happens for the first successful result: through
                // ActionTransActivity when an activity result is wanted, by handing the intent to
                // the callback when isReturnIntent is set, or by starting it directly otherwise. A
                // success without an intent launches nothing.
                if (result.isActivityForResult() && result.getIntent() != null) {
                    if (getActionBridge().getContext() != null) {
                        // The receiver is registered before the relay activity starts, so the
                        // result broadcast is not missed.
                        registerBoradcastReceiver();
                        Intent transIntent = new Intent(getActionBridge()
                                .getContext(), ActionTransActivity.class);
                        transIntent.putExtra("target_intent", result.getIntent());
                        // Starting an activity from a context that is not an Activity needs
                        // FLAG_ACTIVITY_NEW_TASK.
                        if (!(getActionBridge().getContext() instanceof Activity)) {
                            transIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        getActionBridge().getContext()
                                .startActivity(transIntent);
                    } else {
                        if (Global.isDebug()) {
                            Log.w(TAG,
                                    "actionBridge.getContext return null, cann't startActivity.");
                        }
                    }
                } else if (result.getIntent() != null && isReturnIntent) {
                    if(mCallback != null) {
                        mCallback.onSuccessResultIntent(Activity.RESULT_OK, result.getIntent());
                    }
                }else if (result.getIntent()!=null&&!isReturnIntent) {
                	Context ctx = getActionBridge()
                            .getContext();
                	Intent it = result.getIntent();
                	if(ctx != null){
                    	// Only an Application context gets these flags; SINGLE_TOP with CLEAR_TOP
                    	// reuses an existing instance of the target and clears activities above
                    	// it.
                    	if(ctx instanceof Application){
                    		it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    		if(Global.isDebug()){
                    			Log.w(TAG, "以Application方式启动activity:"+it.getAction());
                    		}
                    	}
                    	
                        getActionBridge().getContext().startActivity(it);
                }
                }
                // Steps after the first success are never tried.
                break;
            }
        }
        // The callback hears of success or failure here even while an activity result is still
        // pending, and that result arrives later through onSuccessResultIntent. With
        // isReturnIntent set, the callback gets onSuccessResultIntent and then onSuccess.
        if (mCallback != null) {
            if (!executorResult) {
                mCallback.onError(102, "executor result error");
            } else {
                if (result != null) {
                    mCallback.onSuccess(result.getDataMap());
                } else {
                    mCallback.onSuccess(null);
                }
            }
        }
    }

    private ActionResult callAction(String actionUrl, Object objectParam) {
        return getActionBridge().callMethod(actionUrl, objectParam);
    }

    /**
     * Registers on the bridge context, which the caller has checked is non-null; the receiver
     * unregisters itself after its first broadcast.
     */
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(ActionConstant.ACTION_CALLBACK);
        // 注册广播
        // Only ActionTransActivity in this app sends the callback, so from Android 13 on the
        // receiver is not exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActionBridge().getContext().registerReceiver(mBroadcastReceiver,
                    myIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActionBridge().getContext().registerReceiver(mBroadcastReceiver,
                    myIntentFilter);
        }
    }

    /**
     * Reports the relayed activity result to the callback, with resultCode falling back to
     * RESULT_CANCELED when the extra is missing. The callback is cleared only when a data intent
     * came back, so in that case a later broadcast cannot call it again.
     */
    private BroadcastReceiver mBroadcastReceiver=new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            // 这里可以得到发送广播的数据
            if (intent.getAction().equals(ActionConstant.ACTION_CALLBACK)) {
                Bundle extra = intent.getExtras();
                Object dataObj = extra.get(ActionConstant.CALLBACK_DATA);
                int resultCode = intent.getIntExtra(ActionConstant.CALLBACK_CODE, Activity.RESULT_CANCELED);
                if((dataObj!=null)&&(dataObj instanceof Intent)){
                    Intent data = (Intent) dataObj;
                    if(mCallback != null) {
                        mCallback.onSuccessResultIntent(resultCode, data);
                    }
                    mCallback = null;
                } else {
                    if(mCallback != null) {
                        mCallback.onSuccessResultIntent(resultCode, null);
                    }
                }
                
            }
            if(getActionBridge().getContext() != null){
                getActionBridge().getContext().unregisterReceiver(mBroadcastReceiver);
            }
            
        }
    };

    public ActionBridge getActionBridge() {
        return actionBridge;
    }

    public void setActionBridge(ActionBridge actionBridge) {
        this.actionBridge = actionBridge;
    }
    
    /**
     * True when at least one activity resolves the intent with no query flags; the context must
     * not be null.
     */
    public static boolean hasIntentHandler(Context context, Intent intent) {
        PackageManager pm = context.getPackageManager();  
        List<ResolveInfo> list=pm.queryIntentActivities(intent, 0);
        if (list.size() > 0) {  
            return true;
        }  
        return false;  
    }  

}
