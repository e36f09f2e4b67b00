/*
 * Sends chat messages and fetches trade info for a conversation. A message is first prepared on
 * the calling thread: the notifier is bound to it, and image compression options are set. The
 * actual send is then posted to the shared Handler_. Trade info goes through WWRequestApi, and the
 * listener turns the reply into an onSuccess or onFail call on the caller's callback.
 */
package com.alibaba.wireless.wangwang.ui2.talking.presenter;

import com.alibaba.mobileim.channel.constant.WXConstant;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.Mtop1688WbcWwcompanyinfoserviceQueryWinportInfoResponseData;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.Mtop1688WbcWwcompanyinfoserviceQueryWinportInfoResponseDataModel;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.WWRequestApi;
import com.alibaba.wireless.wangwang.ui2.util.ImageUtils;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class TalkingBussnessImp implements TalkingBussnessInterface {

    private static final String TAG ="TalkingBussnessImp";
    @Override
    public void sendMessage(final YWConversation conversation, final Message messageModel, boolean isTribe, final TalkingPresenter.SendMessageStateNotify sendMessageStateNotify) {


        // Template messages are not bound to the notifier, and a null notifier is skipped, so both
        // cases still send.
        if (WXConstant.SUB_MSG_TYPE.IM_TEMPLATE != messageModel.getSubType() && sendMessageStateNotify != null) {
            sendMessageStateNotify.setMessageModel(messageModel);
        }
        // Both image subtypes get compression options before the send is posted, so the sender
        // only sees the prepared message.
        if (WXConstant.SUB_MSG_TYPE.IM_IMAGE == messageModel.getSubType()
                || WXConstant.SUB_MSG_TYPE.IM_WW_IMAGE == messageModel.getSubType()) {
            ImageUtils.setCompressImageOption(messageModel);
        }

        // The send runs later on the handler. If the conversation or its sender is null at that
        // point, the message is dropped and the notifier is never called.
        Handler_.getInstance().post(new Runnable() {

            @Override
            public void run() {
                if (conversation != null && conversation.getMessageSender() != null) {
                    conversation.getMessageSender().sendMessage(messageModel, 120L, sendMessageStateNotify);
                }

            }
        });
    }

    @Override
    public void requestTradeInfo(String conversationId, final IRequstTradeInfoCallback callback) {
        // The conversation id is passed as the buyer nick of the winport-info request.
        WWRequestApi.requestTradeInfo(conversationId, new V5RequestListener() {
            public void onUIDataArrive(Object apicontext, IMTOPDataObject res) {
                Mtop1688WbcWwcompanyinfoserviceQueryWinportInfoResponseData responseData=
                        (Mtop1688WbcWwcompanyinfoserviceQueryWinportInfoResponseData) res;
                // A null reply gives onFail. Otherwise onSuccess receives whatever getDataModel
                // returns, which may itself be null.
                if (responseData!=null){
                    Mtop1688WbcWwcompanyinfoserviceQueryWinportInfoResponseDataModel dataModel= responseData.getDataModel();
                    callback.onSuccess(dataModel);
                }else{
                    callback.onFail();
                }
            }

            public void onUIProgress(Object apicontext, String desc, int size, int total) {

            }

            @Override
            public void onDataArrive(NetResult res) {
                // The response-time stat ends on every arrival, before super handles the result.
                AppMonitor.Stat.end("WangWang","PageWWtalkingRequestTrade", "onDataResponseTime");
                super.onDataArrive(res);
            }
        });
    }
    public interface IRequstTradeInfoCallback{
        void onSuccess(Mtop1688WbcWwcompanyinfoserviceQueryWinportInfoResponseDataModel dataModel);
        void onFail();
    }
}
