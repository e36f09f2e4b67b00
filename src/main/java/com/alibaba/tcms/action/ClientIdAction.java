/*
 * Looks up the client id for an appKey and passes the TCMPushIO result straight back through the
 * ResultReceiver. An empty appKey is answered with result code -1 and a parameter-error TCMResult.
 * Unlike the tag and alias actions, this one keeps no context and does no retry.
 */
package com.alibaba.tcms.action;

import android.content.Context;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.alibaba.tcms.TCMPushIO;
import com.alibaba.tcms.TCMResult;
import com.alibaba.tcms.TCMSErrorInfo;
import com.alibaba.tcms.action.param.CallTcmsParam;
import com.alibaba.tcms.utils.PushLog;

public class ClientIdAction implements Action<CallTcmsParam> {

    private static final String TAG = "ClientIdAction";

    public void process(CallTcmsParam param, ResultReceiver receiver) {
        PushLog.d(TAG, "process():" + param.appKey);
        if (TextUtils.isEmpty(param.appKey)) {
            Bundle result = new Bundle();
            result.putString("data", new TCMResult<>(
                    2,
                    TCMSErrorInfo.MSG_PARAM_ERROR).toString());
            receiver.send(-1, result);
        } else {
        	// The lookup passes null as its second argument, and its TCMResult is forwarded
        	// unchanged. A failed lookup still arrives with result code 0, so only the inner code
        	// shows the failure.
        	TCMResult<String> clientIdMesage = TCMPushIO.getInstance().getClientId(param.appKey,null);
            Bundle bundle = new Bundle();
            bundle.putString("data", clientIdMesage.toString());
            receiver.send(0, bundle);
        }
    }

    public CallTcmsParam parser(String param) {
        return CallTcmsParam.parse(param);
    }

    public void setContext(Context context) {
    }

	@Override
	public boolean checkLogin() {
		return true;
	}

}
