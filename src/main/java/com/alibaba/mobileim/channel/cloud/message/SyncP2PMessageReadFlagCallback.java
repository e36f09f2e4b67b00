/*
 * Reports to the cloud service which one-to-one messages have been read and passes the server's
 * answer to the caller's callback. internalRequest turns each IMsg into an entry holding its id
 * and time, adds the receiver id, and sends the request over the TCP channel. onSuccess parses the
 * JSON reply and treats it as success only when the code is 0 and the returned msgs array is not
 * empty.
 */
package com.alibaba.mobileim.channel.cloud.message;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.cloud.common.CloudRequestCallback;
import com.alibaba.mobileim.channel.cloud.itf.CloudSyncMsgReadFlagRequest;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncP2PMessageReadFlagCallback extends CloudRequestCallback {

    private List<IMsg> msgs;
    private String msgReceiverId;
    private static final String TAG = "SyncP2PMessageReadFlagCallback";
    /**
     * This field is private and never changed after it is set, so the JSON-object entry format and
     * command 16386 are the ones actually used.
     */
    private boolean useNew = true;

    public SyncP2PMessageReadFlagCallback(EgoAccount account,
                                          List<IMsg> msgs,
                                          int appId,
                                          String msgReceiverId,
                                          IWxCallback callback) {
        super(account, appId, callback);
        this.msgs = msgs;
        this.msgReceiverId = msgReceiverId;
    }

    @Override
    protected int getCommonCmd() {
        // The command has to match the payload format chosen in internalRequest, because both are
        // driven by the same useNew flag.
        return useNew ? 16386
                : 16385;
    }

    @Override
    protected void internalRequest() {
        CloudSyncMsgReadFlagRequest request = new CloudSyncMsgReadFlagRequest();
        String actor = getActor();
        request.addActor(actor);

        // An empty receiver id is only logged, and the request is still sent without it.
        if (!TextUtils.isEmpty(msgReceiverId))
            request.addMsgReceiverid(AccountUtils.hupanIdToTbId(msgReceiverId));
        else
            WxLog.e(TAG, "msgReceiverId is empty");
        if (msgs != null) {
            JSONArray array = new JSONArray();

            for (Iterator itr = msgs.iterator(); itr.hasNext(); ) {
                IMsg msg = (IMsg) itr.next();
                if (useNew) {
                    try {
                        JSONObject jsonObj = new JSONObject();
                        // The server-side real message id is preferred, and the local msgId is
                        // used only when the real id is 0. Either one is sent as a string.
                        if (msg.getRealMsgId() != 0) {
                            jsonObj.put("uuid", msg.getRealMsgId() + "");
                        } else {
                            jsonObj.put("uuid", msg.getMsgId() + "");
                        }

                        // A nonzero millisecond time is sent under "millisecond". Otherwise the
                        // seconds-based time goes under "time", so each entry has only one of the
                        // two keys.
                        if (msg.getMillisecondTime() != 0) {
                            jsonObj.put("millisecond", msg.getMillisecondTime());
                        } else {
                            jsonObj.put("time", msg.getTime());
                        }

                        array.put(jsonObj);
                    } catch (JSONException e) {
                    }
                } else {
                    // The legacy format is a two-element array of [id string, time], built with
                    // the same id fallback.
                    JSONArray item = new JSONArray();
                    if (msg.getRealMsgId() != 0) {
                        item.put(msg.getRealMsgId() + "");
                    } else {
                        item.put(msg.getMsgId() + "");
                    }

                    item.put(msg.getTime());
                    array.put(item);
                }
            }
            // When msgs is null, no msgs field is added and the request is still sent.
            request.addMsgs(array);
        } else {
            WxLog.e(TAG, "msgs is empty");
        }
        // 同步接口从新云通路过来
        requestTcpChannel(request.getRequestParamForTcpChannel());
    }

    @Override
    public void onSuccess(Object... datas) {
        // Any other shape of data, including null, returns without calling the callback at all.
        if (datas != null && datas.length == 1) {
            try {
                WxLog.d(TAG, "SyncP2PMessageReadFlagCallback result is " + datas[0].toString());
                JSONObject response = new JSONObject(datas[0].toString());
                // "result.msgs" is read before the code is checked, so a reply without it throws
                // JSONException and is reported as error 1 "json error".
                JSONArray msgs = response.getJSONObject("result").getJSONArray("msgs");
                if (response.getInt("code") == 0 && msgs.length() > 0) {
                    // The original datas array is forwarded unchanged, so the caller gets the raw
                    // response string.
                    super.mCallback.onSuccess(datas);
                } else {
                    // For example, code 0 with an empty msgs array is reported as an error with
                    // code 0.
                    super.onError(response.getInt("code"), response.getString("result"));
                }

            } catch (JSONException e) {
                e.printStackTrace();
                mCallback.onError(1, "json error");
            }
        }

    }

}
