/*
 * Unregisters the client id for an app identifier, given as the raw parameter string. The reply is
 * a TCMResult<Boolean> whose data is true only when unregClientId returns 0.
 */
package com.alibaba.tcms.action;

import android.content.Context;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.alibaba.tcms.TCMPushIO;
import com.alibaba.tcms.TCMResult;
import com.alibaba.tcms.TCMSErrorInfo;

public class UnRegClientIdAction implements Action<String> {


    @Override
    public String parser(String params) {
        // No parsing happens: the string is used as is, so a null or empty value reaches process
        // and is rejected there.
        return params;
    }

    @Override
    public void process(String appId, ResultReceiver receiver) {
        Bundle result = new Bundle();
        if (TextUtils.isEmpty(appId)) {
            // This error reply is built from TCMSErrorInfo, not TCMResult as in the other actions.
            result.putString("data", new TCMSErrorInfo(
                    2,
                    TCMSErrorInfo.MSG_PARAM_ERROR).toString());
            receiver.send(-1, result);
        } else {
            // No client-id refresh or retry follows a non-zero code here, unlike the tag and alias
            // actions.
            int code = TCMPushIO.getInstance().unregClientId(appId);
            TCMResult<Boolean> tcmResult = new TCMResult<Boolean>();
            tcmResult.setCode(code);
            tcmResult.setData(code == 0);
            result.putString("data", tcmResult.toString());
            receiver.send(0, result);
        }
    }

    @Override
    public void setContext(Context context) {

    }

	@Override
	public boolean checkLogin() {
		return true;
	}

}
