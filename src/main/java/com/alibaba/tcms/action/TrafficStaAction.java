/*
 * Checks the appKey of a parsed CallTcmsParam. When it is empty, the caller is answered with
 * result code -1 and a parameter-error TCMResult.
 */
package com.alibaba.tcms.action;

import android.content.Context;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.alibaba.tcms.TCMResult;
import com.alibaba.tcms.TCMSErrorInfo;
import com.alibaba.tcms.action.param.CallTcmsParam;

public class TrafficStaAction implements Action<CallTcmsParam> {

    @Override
    public void setContext(Context context) {
    }

    @Override
    public CallTcmsParam parser(String param) {
        return CallTcmsParam.parse(param);
    }

    @Override
    public void process(CallTcmsParam callTcmsParam, ResultReceiver receiver) {
        // When appKey is present, the method returns without calling receiver.send, so this action
        // sends no reply in that case.
        if (TextUtils.isEmpty(callTcmsParam.appKey)) {
            Bundle result = new Bundle();
            result.putString("data", new TCMResult<>(
                    2,
                    TCMSErrorInfo.MSG_PARAM_ERROR)
                    .toString());
            receiver.send(-1, result);
        }
    }

	@Override
	public boolean checkLogin() {
		return true;
	}

}
