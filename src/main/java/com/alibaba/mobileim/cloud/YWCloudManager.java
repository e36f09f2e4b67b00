/*
 * Verifies the account's cloud password over the TCP channel. verifyCloudPassword makes a new
 * VerifyPasswordCallback for the account's WX context and calls its request. internalRequest fills
 * a VerifyPasswordRequest with the actor, the time, the cloud token, the unique key and the
 * password's MD5, and sends it as CMD_VERIFY_PASSWORD. onSuccess turns the reply's code into
 * onSuccess or onError on the caller's callback. The manager holds only the account; each call
 * builds its own request and callback objects.
 */
package com.alibaba.mobileim.cloud;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.cloud.common.CloudConstants;
import com.alibaba.mobileim.channel.cloud.common.CloudRequestCallback;
import com.alibaba.mobileim.channel.cloud.itf.CloudBaseRequest;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.lib.presenter.account.Account;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The account's cloud (roaming) messages: a cloud that keeps them behind a password is opened
 * with it.
 */
public class YWCloudManager {

    private static final String TAG = "YWCloudManager";

    /**
     * Cloud command that checks the cloud password (beside 8193, open/close, and 8194, stat).
     */
    private static final int CMD_VERIFY_PASSWORD = 8195;

    private final Account mAccount;

    public YWCloudManager(Account account) {
        mAccount = account;
    }

    /**
     * Sends the password's MD5 to the cloud; callback.onSuccess() when the cloud takes it,
     * onError with the cloud's code otherwise.
     */
    public void verifyCloudPassword(String password, IWxCallback callback) {
        new VerifyPasswordCallback(mAccount.getWXContext(), password, callback).request();
    }

    private static class VerifyPasswordRequest extends CloudBaseRequest {

        void addPassword(String password) {
            // The password goes out as lower-case hex MD5; a null password gives a null value,
            // since getMD5Value returns null for null.
            put("pwd", WXUtil.getMD5Value(password));
        }
    }

    private static class VerifyPasswordCallback extends CloudRequestCallback {

        private final String mPassword;

        VerifyPasswordCallback(EgoAccount account, String password, IWxCallback callback) {
            super(account, IMChannel.getAppId(), callback);
            mPassword = password;
        }

        @Override
        protected void internalRequest() {
            String uid = getActor();
            // now is the server time divided by 1000, e.g. 1500000000123 gives 1500000000, and the
            // same value goes to both addNow and addToken.
            long now = mEgoAccount.getServerTime() / 1000;
            VerifyPasswordRequest request = new VerifyPasswordRequest();
            request.addActor(uid);
            request.addNow(now);
            request.addToken(mSyncEnv.getCloudToken(), now, uid);
            request.addKey(mSyncEnv.getCloudUniqKey());
            request.addPassword(mPassword);
            requestTcpChannel(request.getRequestParamForTcpChannel());
        }

        @Override
        protected int getCommonCmd() {
            return CMD_VERIFY_PASSWORD;
        }

        @Override
        public void onSuccess(Object... result) {
            try {
                // result[0] is read as the reply's JSON string; a code other than 0, e.g. 7,
                // becomes onError(7, "") and the caller's onSuccess is skipped.
                int code = new JSONObject((String) result[0]).getInt("code");
                if (code != 0) {
                    onError(code, "");
                    return;
                }
            } catch (JSONException e) {
                WxLog.e(TAG, "verifyCloudPassword", e);
                // A reply that is not JSON, or that has no int code, is reported as
                // JSON_PARSE_ERROR.
                onError(CloudConstants.JSON_PARSE_ERROR, "");
                return;
            }
            // With no caller callback, a successful check ends here without notice.
            if (mCallback != null) {
                mCallback.onSuccess();
            }
        }
    }
}
