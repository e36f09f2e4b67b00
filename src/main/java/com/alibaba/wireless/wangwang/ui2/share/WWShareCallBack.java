/*
 * Forwards a message to a chosen share target after the user confirms in a dialog. On confirm, the
 * Message is built from the forwarded data: a new H5 red-package message when there is no regular
 * model, or the existing model re-addressed to the target. File-backed sub types are then checked.
 * The last step marks the message as sending, announces it through a local ShareSendSucess
 * broadcast and sends it to a conversation built from the target id. isTribe decides group versus
 * single-user handling, and that choice drives the coupon type, the sub-type check and the send.
 */
package com.alibaba.wireless.wangwang.ui2.share;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessageType;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.wireless.AliBaseApplication;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.util.timestamp.TimeStampManager;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.service2.WWServiceManager;
import com.alibaba.wireless.wangwang.service2.conversation.ConversationFactory;
import com.alibaba.wireless.wangwang.service2.message.H5MessageFactory;
import com.alibaba.wireless.wangwang.ui2.talking.presenter.TalkingBussnessImp;
import com.alibaba.wireless.wangwang.ui2.talking.presenter.TalkingBussnessInterface;
import com.alibaba.wireless.wangwang.ui2.widget.WWDialog;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 旺旺内部分享回调
 *
 */
public class WWShareCallBack implements ICommandCallBack {

    /**
     * Extra key under which the forwarded Message is put into the ShareSendSucess broadcast.
     */
    public static  final  String ShareData = "ShareData";
    /**
     * Action of the local broadcast sent as soon as a forward starts, before the actual send has a
     * result.
     */
    public static  final  String ShareSendSucess = "ShareSendSucess";
    public static final String ConversationId = "ConversationId";
    private TalkingBussnessInterface bussnessInterface = new TalkingBussnessImp();

    @Override
    public void execute(int position, View view, final IBaseData data, final ExecuteOriginalData original) {
        // The confirmation text combines a fixed prefix, the word for message, and the target's
        // name.
        final WWDialog dialog = new WWDialog(view.getContext());
        String prefixcontent = "确定转发";
        String type = "消息";
        String suffixcontent = "给:"+data.getName() +"吗?";
        dialog.setContent(prefixcontent+type+suffixcontent);
        dialog.setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The send runs first and the dialog is dismissed afterwards, in the same click.
                sendMessage(data,original);
                dialog.dismiss();
            }
        });
        dialog.setOnConfirmText("确定");
        dialog.setOnConfirmTextColor("#333333");
        dialog.show();
    }

    private void sendMessage(IBaseData data,final ExecuteOriginalData original){
        Message messageModel ;
        boolean istribe = isTribe(data);
        // The red-package path is taken only when there is no regular message model; if both are
        // null, the else branch runs with a null model.
        if(original.model == null && original.h5RedPackageModel != null){
            if(istribe){
                // The coupon type depends on the target: one value for groups and another for
                // single users.
                original.h5RedPackageModel.setCouponType("手气红包");
            }else{
                original.h5RedPackageModel.setCouponType("单人红包");
            }
           // The factory builds a new message addressed to the target id, passing the group flag.
           messageModel = H5MessageFactory.createH5Message(data.getID(),original.h5RedPackageModel,istribe);
           messageModel.setConversationId(data.getID());
            if(messageModel!=null && !TextUtils.isEmpty(messageModel.getContent())){
                String content = messageModel.getContent();
                try {
                    // The content is URL-decoded as UTF-8; if decoding throws, the encoded content
                    // stays as it was.
                    content = URLDecoder.decode(content, "utf-8");
                    messageModel.setContent(content);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }else{
            // The message object carried in the forwarded data is changed in place: it gets the
            // current user as author, a fresh UUID id, and server time in seconds (for example
            // 5000 ms becomes 5).
            messageModel = original.model;
            messageModel.setAuthorId(WXAliContext.getInstance().getUserId());
            messageModel.setConversationId(data.getID());
            messageModel.setMsgId(WXUtil.getUUID());
            messageModel.setTime(TimeStampManager.getServerTime()/1000L);
        }
        // file-backed sub types: forwarding only to single users, and a local file must still exist
        if(messageModel.getSubType() == 1 || messageModel.getSubType() == 4 ||
                messageModel.getSubType() == 7){
            if(istribe){
                ToastUtil.showToast("功能暂不支持");
                return;
            }else{
                // Content starting with "http" counts as remote and skips the check; any other
                // content is treated as a local file path that must still exist.
                if(!messageModel.getContent().startsWith("http")){
                    File file = new File(messageModel.getContent());
                    if(!file.exists()){
                        ToastUtil.showToast("文件已经不存在");
                        return;
                    }
                 }
             }
        }
        // Hands off to the overload taking the built Message.
        sendMessage(messageModel,istribe);
    }

    /**
     * Conversation targets take their type from the conversation service, looked up by id. A type
     * other than P2P or Tribe, or an unknown data type, yields false, so the target is handled as
     * a single user.
     */
    private boolean isTribe(IBaseData data){
        boolean istribe = false;
        if(IBaseData.Conversion_Type == data.getDataType()){
            if(YWConversationType.P2P == WWServiceManager.getConversationService().getConversationById(data.getID()).getConversationType()){
                istribe = false;
            }else if(YWConversationType.Tribe == WWServiceManager.getConversationService().getConversationById(data.getID()).getConversationType()){
                istribe = true;
            }
        }else if(IBaseData.User_Type == data.getDataType()){
            istribe = false;
        }else if(IBaseData.Trible_Type == data.getDataType()){
            istribe = true;
        }
        return istribe;
    }

    private void sendMessage(Message messageModel,boolean isTribe){

        // A null message is silently skipped: no toast, broadcast or send.
        if(messageModel != null){
            Intent intent = new Intent(ShareSendSucess);
            intent.putExtra(ShareData,messageModel);
            messageModel.setHasSend(YWMessageType.SendState.sending);
            // The "sent" toast and the broadcast happen before the send is attempted, without
            // waiting for its outcome.
            ToastUtil.showToast("已发送");
            LocalBroadcastManager.getInstance(AliBaseApplication.getInstance()).sendBroadcast(intent);
            // Without a conversation id, the broadcast has still gone out but nothing is actually
            // sent.
            if(!TextUtils.isEmpty(messageModel.getConversationId())) {
                YWConversation ywConversation = ConversationFactory.createConversation(messageModel.getConversationId());
                // The callback is null, so this class never handles the send result.
                bussnessInterface.sendMessage(ywConversation, messageModel, isTribe, null);
            }
        }
    }
}
