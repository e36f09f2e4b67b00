/*
 * Removes the alias in str1 from an appKey and returns a TCMResult<Boolean> through the
 * ResultReceiver. Both appKey and alias must be non-empty; otherwise result code -1 with a
 * parameter-error result is sent. If unbindAlias first returns 203 or 310, the client id is
 * fetched. On a fetch code of 0, a client-id update broadcast is sent through the
 * constructor-supplied context before a single retry of unbindAlias.
 */
package com.alibaba.tcms.action;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.alibaba.tcms.TCMPushIO;
import com.alibaba.tcms.TCMResult;
import com.alibaba.tcms.TCMSErrorInfo;
import com.alibaba.tcms.action.param.CallTcmsParam;

/**
 * description(解除别名与应用APPKEY的关联关系)
 */
public class UnbindAliasAction implements Action<CallTcmsParam> {
    private Context mCtx;

    public UnbindAliasAction(Context ctx) {
        mCtx = ctx;
    }

    public void process(CallTcmsParam param, ResultReceiver receiver) {

        Bundle result = new Bundle();

        if (TextUtils.isEmpty(param.appKey) || TextUtils.isEmpty(param.str1)) {
            result.putString("data", new TCMResult<>(
                    2,
                    TCMSErrorInfo.MSG_PARAM_ERROR)
                    .toString());
            receiver.send(-1, result);
        } else {
            int code = TCMPushIO.getInstance().unbindAlias(param.appKey, param.str1);
            // When the fetch code is not 0, the original 203 or 310 is kept and sent with result
            // code 0 and data false.
            if (code == 203 || code == 310) {
                TCMResult<String> regResult = TCMPushIO.getInstance().getClientId(param.appKey, null);

                int regCode = regResult.getCode();
                //如果code ==0，向client发送一个广播，在client里后台做一次注册
                if (regCode == 0) {
                    Intent it = new Intent("com.alibaba.tcms.TCMSRECEIVER");
                    it.putExtra("xpush_type", "com.alibaba.tcms.CLIENTID_UPDATE");
                    it.putExtra("xpush_data", regResult.getData());
                    mCtx.sendBroadcast(it);

                    code = TCMPushIO.getInstance().unbindAlias(param.appKey, param.str1);

                }
            }

            TCMResult<Boolean> tcmResult = new TCMResult<Boolean>();
            tcmResult.setCode(code);
            // Data mirrors success: true only for a final code of 0, whether it came from the
            // first call or the retry.
            tcmResult.setData(code == 0);
            result.putString("data", tcmResult.toString());
            receiver.send(0, result);
        }
    }

    @Override
    public CallTcmsParam parser(String params) {
        return CallTcmsParam.parse(params);
    }

    @Override
    public void setContext(Context context) {
    }

	@Override
	public boolean checkLogin() {
		return true;
	}

}
