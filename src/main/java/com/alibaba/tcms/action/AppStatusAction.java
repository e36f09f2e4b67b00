/*
 * Turns message push for an appKey on or off, using bool1 as the switch, and reports the outcome
 * through a ResultReceiver. A missing appKey is answered at once with result code -1. Otherwise
 * enableMsgPush runs; on 203 or 310 the client id is fetched, a client-id update broadcast is
 * sent, and the call is tried once more. The final code goes back in a TCMResult with result code
 * 0.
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
 * description(开启/关闭AppKey下消息推送)
 */
public class AppStatusAction implements Action<CallTcmsParam> {
    /**
     * Used only for the client-id update broadcast; it is set by the constructor because
     * setContext ignores its argument.
     */
    private Context mCtx;

    public AppStatusAction(Context ctx) {
        mCtx = ctx;
    }

    public CallTcmsParam parser(String param) {
        return CallTcmsParam.parse(param);
    }

    public void process(CallTcmsParam param, ResultReceiver receiver) {
        String appKey = param.appKey;
        boolean enable = param.bool1;

        Bundle bundle = new Bundle();
        if (TextUtils.isEmpty(appKey)) {
            bundle.putString("data", new TCMResult<>(
                    2,
                    TCMSErrorInfo.MSG_PARAM_ERROR)
                    .toString());
            receiver.send(-1, bundle);
        } else {

            int code = TCMPushIO.getInstance().enableMsgPush(appKey, enable);
            // Example: a first result of 310 with a client-id code of 0 gives one retry; any other
            // client-id code keeps 310 as the final code.
            if (code == 203
                    || code == 310) {
                TCMResult<String> regResult = TCMPushIO.getInstance().getClientId(param.appKey, null);
                int regCode = regResult.getCode();
                //如果code ==0，向client发送一个广播，在client里后台做一次注册
                if (regCode == 0) {
                    Intent it = new Intent("com.alibaba.tcms.TCMSRECEIVER");
                    it.putExtra("xpush_type", "com.alibaba.tcms.CLIENTID_UPDATE");
                    it.putExtra("xpush_data", regResult.getData());
                    mCtx.sendBroadcast(it);
                    code = TCMPushIO.getInstance().enableMsgPush(appKey, enable);
                }
            }
            TCMResult<Boolean> tcmResult = new TCMResult<Boolean>();
            tcmResult.setCode(code);
            // The data flag is true only for a final code of 0, yet the reply still uses result
            // code 0 on failure.
            tcmResult.setData(code == 0);

            bundle.putString("data", tcmResult.toString());
            receiver.send(0, bundle);
        }
    }

    public void setContext(Context context) {
    }

	@Override
	public boolean checkLogin() {
		return true;
	}


}
