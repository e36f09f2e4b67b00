/*
 * Drives a single chat or tribe chat screen: it loads and pages message history into the view,
 * turns user input (text, images, voice, location, H5 cards) into outgoing messages and tracks
 * each one's send state, and fetches side data such as trade info, tribe size, online status,
 * buyer cards, coupons and promotional panels. The hosting screen creates it with a conversation,
 * which may be null, calls onResume, onPause and onDestroy from its lifecycle, and calls
 * refreshFirstPage before any send or live message arrives. That call fills getYwMessageList,
 * which the send path, the live listener and paging all append to or read. Outgoing sends are
 * posted through Handler_ and the network step runs on AliThreadPool; results come back through
 * WWUICallback to mark the row sent or failed.
 */
package com.alibaba.wireless.wangwang.ui2.talking.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.mobileim.channel.YWEnum;
import com.alibaba.mobileim.channel.constant.WXConstant;
import com.alibaba.mobileim.channel.contact.IOnlineContact;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.YWAppContactImpl;
import com.alibaba.mobileim.conversation.IYWMessageListener;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.conversation.YWMessageType;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.photopicker.util.SendImageAction;
import com.alibaba.wireless.photopicker.util.TopicLocaL;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.PhoneInfo;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.util.timestamp.TimeStampManager;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.core.WXConfig;
import com.alibaba.wireless.wangwang.messagepush.WXNotifyMessage;
import com.alibaba.wireless.wangwang.model.BuyInfoModel;
import com.alibaba.wireless.wangwang.model.TribeUserModel;
import com.alibaba.wireless.wangwang.mtop.BuyerInfoRequest;
import com.alibaba.wireless.wangwang.mtop.RequireLoginResponseData;
import com.alibaba.wireless.wangwang.service2.WWServiceManager;
import com.alibaba.wireless.wangwang.service2.callback.MessageStatusListener;
import com.alibaba.wireless.wangwang.service2.callback.UIWXResponseRunnable;
import com.alibaba.wireless.wangwang.service2.conversation.ConversationService;
import com.alibaba.wireless.wangwang.service2.message.H5MessageFactory;
import com.alibaba.wireless.wangwang.service2.message.MessageService;
import com.alibaba.wireless.wangwang.ui2.YunYing.ChatYunYingConfigManager;
import com.alibaba.wireless.wangwang.ui2.YunYing.YunYingInfo;
import com.alibaba.wireless.wangwang.ui2.YunYing.YunYingInfoModel;
import com.alibaba.wireless.wangwang.ui2.YunYing.YunYingInfoRequest;
import com.alibaba.wireless.wangwang.ui2.YunYing.YunYingInfoResponse;
import com.alibaba.wireless.wangwang.ui2.detail.util.NetProxy;
import com.alibaba.wireless.wangwang.ui2.sendimage.SendImageManager;
import com.alibaba.wireless.wangwang.ui2.sendimage.SendImageTask;
import com.alibaba.wireless.wangwang.ui2.talking.SharePreferenceHelper;
import com.alibaba.wireless.wangwang.ui2.talking.UrlConstants;
import com.alibaba.wireless.wangwang.ui2.talking.WWTalkingActivity;
import com.alibaba.wireless.wangwang.ui2.talking.callback.WWUICallback;
import com.alibaba.wireless.wangwang.ui2.talking.model.CommomCardModel;
import com.alibaba.wireless.wangwang.ui2.talking.model.CouponResult;
import com.alibaba.wireless.wangwang.ui2.talking.model.H5Model;
import com.alibaba.wireless.wangwang.ui2.talking.model.OfferModel;
import com.alibaba.wireless.wangwang.ui2.talking.model.PositionModel;
import com.alibaba.wireless.wangwang.ui2.talking.model.TalkingMessageModel;
import com.alibaba.wireless.wangwang.ui2.talking.model.VoiceModel;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.Mtop1688WbcWwcompanyinfoserviceQueryWinportInfoResponseDataModel;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.MtopAcquireCouponInfoResponseData;
import com.alibaba.wireless.wangwang.ui2.talking.request.RequestService;
import com.alibaba.wireless.wangwang.ui2.talking.view.AddFriendView;
import com.alibaba.wireless.wangwang.ui2.talking.view.SendFunView;
import com.alibaba.wireless.wangwang.ui2.util.BuyerCardUtils;
import com.alibaba.wireless.wangwang.ui2.util.MessageUtil;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;
import com.alibaba.wireless.wangwang.util.CollectionUtil;
import com.alibaba.wireless.wangwang.util.WXAliUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TalkingPresenter implements ISendMessage{

    /**
     * Intent action used by buyerinfoWrite and buyerInfoEdit to open a web page; the target URL
     * travels in the "URL" extra.
     */
    public final static String ALIWV_ACTION = "com.alibaba.wirless.action.windvane";

    /**
     * May be null; every method that touches the conversation checks for null first, except
     * buyerInfoEdit.
     */
    private YWConversation ywConversation;
    private TalkingViewInterface viewInterface;
    private TalkingBussnessInterface bussnessInterface;
    private Context context;
    private boolean isTribe;
    /**
     * True from construction and onResume until onPause or onDestroy; mMessageListener marks
     * incoming messages read only while it is true.
     */
    private boolean isActivityTastTop;
    /**
     * List returned by loadMessage in refreshFirstPage; onItemComing reads its last element and
     * refreshNextPage filters it after more history loads.
     */
    private List<YWMessage> ywMessageList;
    /**
     * Set when the synchronous result of loadMessage is non-empty, so the loadMessage callback
     * does not render the same messages a second time.
     */
    private boolean isHasData;
    /**
     * Optional offer and member cards set by the screen; refreshFirstPage appends them after the
     * first page of messages.
     */
    private OfferModel offerModel;
    private CommomCardModel commonModel;
    /**
     * Filled by requestTribeInfo; stays 0 until the first successful tribe member query.
     */
    private int tribeMemberCount;
    /**
     * Messages already placed in the view: the first page, later pages, live messages and locally
     * sent ones. refreshNextPage removes these from the loaded list so only older messages get
     * prepended.
     */
    private List<YWMessage> getYwMessageList;
    /**
     * Size of ywMessageList when onItemComing last handled a message; an equal size on the next
     * callback means nothing new arrived.
     */
    private int oldMessageSize = 0;


    /**
     * Listener added to the conversation's message loader in the constructor and removed in
     * onDestroy; only onItemComing does work.
     */
    private IYWMessageListener mListener = new IYWMessageListener() {

        @Override
        public void onItemUpdated() {

        }

        // Handles the newest element of ywMessageList only. Example: the first page holds 20
        // messages and oldMessageSize is 0; a live message makes the size 21, so it is appended
        // and oldMessageSize becomes 21; a repeat callback while the size is still 21 returns
        // early and adds nothing.
        @Override
        public void onItemComing() {
            if (!CollectionUtil.isEmpty(ywMessageList)) {
                // Only the last element is examined, so one callback shows at most one new
                // message.
                YWMessage ywMessage = ywMessageList.get(ywMessageList.size()-1);
                int newMessageListSize = ywMessageList.size();

                if (ywMessage instanceof Message) {
                    Message message = (Message) ywMessage;
                    //实时消息不添加类型是6的消息
                    if(message.getSubType() == 6) {
                        // Returns before oldMessageSize is updated, so the stored size still
                        // reflects the last handled message.
                        return;
                    } else {
                        // Duplicate notification: the list has not grown since the last handled
                        // message.
                        if (newMessageListSize == oldMessageSize) {
                            return;
                        }


                        // When H5 messages are switched off, template messages are rewritten in
                        // place into plain text showing the not-supported string, so the view
                        // renders them as ordinary text.
                        if (!WXConfig.isOpenH5Message && (WXConstant.SUB_MSG_TYPE.IM_TEMPLATE == message.getSubType() || WXConstant.SUB_MSG_TYPE.TRIBE_TEMPLATE_MSG == message.getSubType())) {
                            message.setContent(AppUtil.getApplication().getResources().getString(R.string.message_not_support));
                            message.setSubType(WXConstant.SUB_MSG_TYPE.IM_TEXT);
                        }
                        TalkingMessageModel talkingMessageModel = new TalkingMessageModel();
                        talkingMessageModel.setType(TalkingMessageModel.TALKING_MESSAGE_MODEL_MESSAGE);
                        talkingMessageModel.setMessageModel(message);
                        talkingMessageModel.setTime(message.getTime());
                        List<TalkingMessageModel> talkingMessageModelList = new ArrayList<>();
                        talkingMessageModelList.add(talkingMessageModel);
                        // Wrapped as a one-element list because the view's append API takes a
                        // list.
                        viewInterface.appendTalkingMessageList(talkingMessageModelList);
                        //初次加载消息返回的消息列表的长度为20，实时消息回来的时候，长度+1，
                        getYwMessageList.add(message);
                    }
                }

                // Also reached for non-Message items, which are skipped but still count towards
                // the stored size.
                oldMessageSize = newMessageListSize;
            }
        }

        @Override
        public void onInputStatus(byte b) {

        }
    };

    /**
     * Order matters: the status listener and the promo or add-friend check run before the loader
     * listener is attached, and all of them run before the screen calls refreshFirstPage.
     */
    public TalkingPresenter(Context context, YWConversation ywConversation, boolean isTribe, TalkingViewInterface viewInterface){
        this.context = context;
        bussnessInterface = new TalkingBussnessImp();
        this.viewInterface = viewInterface;
        this.isTribe = isTribe;
        this.ywConversation = ywConversation;
        isActivityTastTop = true;
        registListeners();
        // Shows either a promotional panel or an add-friend prompt, depending on the configuration
        // switch.
        checkYunyingInfo();

        if (ywConversation != null) {
            ywConversation.getMessageLoader().addMessageListener(mListener);
        }
    }

    /**
     * Empty or null text is ignored and the input box is left untouched; otherwise the box is
     * cleared before the send is queued.
     */
    @Override
    public void sendTextMessage(String content) {
        if (!TextUtils.isEmpty(content)){
            viewInterface.resetEditText();
            Message message = (Message) YWMessageChannel.createTextMessage(content);
            sendMessageCommon(message);
        }
    }

    @Override
    public void sendImageMessage(String fileUrl, String fileUrlBig, int w, int h) {
        sendImageMessage(fileUrl,fileUrlBig,w,h,null);
    }

    /**
     * The image size passed to the channel comes from File.length, which returns 0 for a path with
     * no local file, such as a remote URL. The format is always given as "png" and the resolution
     * as BIG_IMAGE; the optional callback hears the send result.
     */
    public void sendImageMessage(String fileUrl, String fileUrlBig, int w, int h, IWxCallback callback) {
        if (!TextUtils.isEmpty(fileUrl)){
            File file = new File(fileUrl);
            Message message = (Message) YWMessageChannel.createImageMessage(fileUrl,fileUrlBig,w, h, (int) file.length(),"png",YWEnum.SendImageResolutionType.BIG_IMAGE);
            sendMessageCommon(message, callback);
        }
    }

    /**
     * Uploads and sends through a SendImageTask queued on SendImageManager rather than
     * sendMessageCommon; unlike the picture case in sendFunMessage, no presenter is attached to
     * the task.
     */
    @Override
    public void sendImageUrlMessage(String conversationId, String url, boolean isoriginal) {
        SendImageAction imageAction = new SendImageAction();
        imageAction.setIsOriginal(isoriginal);
        imageAction.setImage(url);
        imageAction.setConversionId(conversationId);
        imageAction.setIsTrible(isTribe);

        SendImageTask task = new SendImageTask(imageAction);
        task.setTaskViewInterface(viewInterface);
        task.setTalkingBussnessInterface(bussnessInterface);
        SendImageManager.getInstance().sendTask(task);
    }

    /**
     * positionModel must be non-null; it supplies latitude, longitude and the place name shown
     * with the location.
     */
    @Override
    public void sendPositionMessage(PositionModel positionModel) {
        Message message = (Message) YWMessageChannel.createGeoMessage(positionModel.getmLatitude()
                , positionModel.getmLongitude(), positionModel.getName());
        sendMessageCommon(message);
    }

    /**
     * The three short overloads post to Handler_ and then run the four-argument version with this
     * presenter's conversation. This one adds the message to the view and passes no callback.
     */
    public void sendMessageCommon(final Message messageModel){
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                sendMessageCommon(ywConversation,messageModel,true,null);
            }
        });
    }

    /**
     * Used by reSendMessage with isAddToUI false, so a retry reuses the existing row instead of
     * adding a new one.
     */
    public void sendMessageCommon(final Message messageModel, final boolean isAddToUI){
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                sendMessageCommon(ywConversation,messageModel,isAddToUI,null);
            }
        });

    }

    /**
     * Same as the one-argument form, but the caller's callback is told the success or failure.
     */
    public void sendMessageCommon(final Message messageModel, final IWxCallback callback){
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                sendMessageCommon(ywConversation,messageModel,true,callback);
            }
        });
    }

    /**
     * Does nothing when ywConversation is null. Otherwise it marks the message as sending and
     * authored by the current user, builds its view row, appends that row to the view when
     * allowed, records the message in getYwMessageList, and sends it on a background thread. The
     * result later flips the row to sent or failed and redraws the list.
     */
    public void sendMessageCommon(final YWConversation ywConversation, final Message messageModel, final boolean isAddToUI, final IWxCallback callback){
        if (ywConversation != null) {
            messageModel.setHasSend(YWMessageType.SendState.sending);
            messageModel.setAuthorId(WXAliContext.getPrefixUserId());
            final TalkingMessageModel talkingMessageModel = new TalkingMessageModel();
            talkingMessageModel.setHeadUrl(WXAliContext.getHeadPath());
            talkingMessageModel.setMessageModel(messageModel);
            talkingMessageModel.setType(TalkingMessageModel.TALKING_MESSAGE_MODEL_MESSAGE);
            // Server time is in milliseconds and the row stores seconds, so 12345678 ms becomes
            // 12345.
            talkingMessageModel.setTime(TimeStampManager.getServerTime() / 1000);
            // Template messages get no row from this method, so the time label and isAddToUI only
            // affect other message types.
            if (messageModel.getSubType() != WXConstant.SUB_MSG_TYPE.IM_TEMPLATE){
                int size = viewInterface.getDataList().size();
                // The first row of an empty chat always shows its time; later rows show it only
                // when MessageUtil.isNeedAddTime decides the gap from the previous row is large
                // enough.
                if (size == 0){
                    talkingMessageModel.setShowTime(true);
                }else {
                    TalkingMessageModel lastTalkingMessageModel = viewInterface.getDataList().get(size - 1);
                    if (MessageUtil.isNeedAddTime(lastTalkingMessageModel,talkingMessageModel)){
                        talkingMessageModel.setShowTime(true);
                    }
                }
                if (isAddToUI) {
                    viewInterface.appendTalkingMessage(talkingMessageModel);
                }
            }

            // Recording the message here keeps refreshNextPage from treating it as older history;
            // this needs refreshFirstPage to have set getYwMessageList first.
            getYwMessageList.add(messageModel);

            // The business send runs off the caller's thread; its results arrive through
            // SendMessageStateNotify into the WWUICallback below.
            AliThreadPool.runInBackground(new Runnable() {
                @Override
                public void run() {
                    bussnessInterface.sendMessage(ywConversation, messageModel, isTribe, new SendMessageStateNotify(new WWUICallback() {
                        @Override
                        public void onStart(Object o) {

                        }

                        @Override
                        public void onSuccess(Object o) {
                            // The caller's callback runs before the row state changes and the list
                            // redraws.
                            if (callback != null){
                                callback.onSuccess(o);
                            }
                            talkingMessageModel.setHasSend(YWMessageType.SendState.sended);
                            viewInterface.refreshRecyclerView();
                        }

                        @Override
                        public void onFail(Object o, int errorCode, String errorInfo) {
                            if (callback != null) {
                                callback.onError(errorCode,errorInfo);
                            }
                            talkingMessageModel.setHasSend(YWMessageType.SendState.failed);
                            viewInterface.refreshRecyclerView();
                        }
                    }));
                }
            });
        }
    }

    /**
     * Resets the message itself to sending and redraws at once so the failure mark disappears
     * before the retry starts.
     */
    public void reSendMessage(TalkingMessageModel talkingMessageModel){
        talkingMessageModel.getMessageModel().setHasSend(YWMessageType.SendState.sending);
        viewInterface.refreshRecyclerView();
        sendMessageCommon(talkingMessageModel.getMessageModel(), false);
    }



    /**
     * The audio size comes from the recorded file's length; the format is always given as "amr".
     */
    @Override
    public void sendVoiceMessage(VoiceModel voiceModel) {
        UTLog.pageButtonClick("Talk_Voice");
        File file = new File(voiceModel.getPath());
        Message message = (Message) YWMessageChannel.createAudioMessage(voiceModel.getPath(), voiceModel.getDuration(),(int) file.length(),"amr");
        sendMessageCommon(message);
    }

    /**
     * The isTribe argument, not the field, tells the factory whether the card targets a tribe.
     */
    @Override
    public void sendH5Message(String conversationId, H5Model h5Model, boolean isTribe) {
        Message message = H5MessageFactory.createH5Message(conversationId, h5Model, isTribe);
        sendMessageCommon(message);
    }

    /**
     * Routes a feature-panel action by type. The isTribe parameter, which shadows the field,
     * chooses the tracking event name and is passed on to H5 sends. Objects of the wrong type are
     * ignored after the click is logged, and nothing happens when there is no conversation.
     */
    public void sendFunMessage(int type, Object object, boolean isTribe){
        if (ywConversation != null) {
            switch (type) {
                //发送图片
                case SendFunView.SEND_FUN_TYPE_PICTURE:
                    if (isTribe) {
                        UTLog.pageButtonClick("TribeTalk_SendPic");
                    } else {
                        UTLog.pageButtonClick("Talk_SendPic");
                    }

                    // A plain path is sent at once with a fixed 100 by 100 size; a SendImageAction
                    // instead goes through the upload task queue with this presenter attached.
                    if (object instanceof String) {
                        String picPath = (String) object;
                        sendImageMessage(picPath,picPath, 100,100);
                    } else if (object instanceof SendImageAction) {
                        SendImageTask task = new SendImageTask((SendImageAction) object);
                        task.setTaskViewInterface(viewInterface);
                        task.setPresenter(this);
                        task.setTalkingBussnessInterface(bussnessInterface);
                        SendImageManager.getInstance().sendTask(task);
                    }

                    break;
                //发送位置
                case SendFunView.SEND_FUN_TYPE_POSITION:
                    if (isTribe) {
                        UTLog.pageButtonClick("TribeTalk_SendLocation");
                    } else {
                        UTLog.pageButtonClick("Talk_SendLocation");
                    }

                    if (object instanceof PositionModel){
                        PositionModel positionModel = (PositionModel)object;
                        sendPositionMessage(positionModel);
                    }
                    break;
                //发送优惠券
                case SendFunView.SEND_FUN_TYPE_COUPON:
                    if (isTribe) {
                        UTLog.pageButtonClick("TribeTalk_SendCoupon");
                    } else {
                        UTLog.pageButtonClick("Talk_SendCoupon");
                    }

                    // Coupon, card and goods cases all send the object as an H5 card to the
                    // current conversation and differ only in the tracking event.
                    if (object instanceof H5Model) {
                        H5Model h5Model = (H5Model) object;
                        sendH5Message(ywConversation.getConversationId(), h5Model, isTribe);
                    }
                    break;
                case SendFunView.SEND_FUN_TYPE_CARD:
                    if (isTribe) {
                        UTLog.pageButtonClick("Group_Redenvelope_Send");
                    } else {
                        UTLog.pageButtonClick("Redenvelope_Send");
                    }
                    if (object instanceof H5Model) {
                        H5Model h5Model = (H5Model) object;
                        sendH5Message(ywConversation.getConversationId(), h5Model, isTribe);
                    }
                    break;
                case SendFunView.SEND_FUN_TYPE_GOODS:
                    if (isTribe) {
                        UTLog.pageButtonClick("TribeTalk_SendOffer");
                    } else {
                        UTLog.pageButtonClick("Talk_SendOffer");
                    }

                    if (object instanceof H5Model) {
                        H5Model h5Model = (H5Model) object;
                        sendH5Message(ywConversation.getConversationId(), h5Model, isTribe);
                    }
                    break;
                case SendFunView.SEND_FUN_TYPE_BUYINFO:
                    // The path gets size query parameters before sending: "a.gif" becomes
                    // "a.gif?width=490&height=300", and 490 by 300 is also passed as the image
                    // size.
                    if (object != null && object instanceof String) {
                        String gifPath = (String) object;
                        if (gifPath != null) {
                            String extParam = "?width=" + 490 + "&height=" + 300;
                            gifPath += extParam;
                            sendImageMessage(gifPath,gifPath,490,300);
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Sends the URL as an ordinary text message after logging a separate click event.
     */
    public void sendUrl(String url){
        UTLog.pageButtonClick("Talk_SendOfferUrl");
        sendTextMessage(url);
    }

    /**
     * Starts an AppMonitor timing of the response. A tribe chat asks about the logged-in user's
     * prefixed name; a single chat asks about the other party, the conversation id. An empty id
     * skips the request.
     */
    public void requestTradeInfo(){
        if (ywConversation != null) {
            AppMonitor.Stat.begin("WangWang", "PageWWtalkingRequestTrade", "onDataResponseTime");
            if (isTribe) {
                if (!TextUtils.isEmpty(WXAliUtil.getNameWithAliPrefix(WXAliContext.getInstance().getUserId()))){
                    bussnessInterface.requestTradeInfo(WXAliUtil.getNameWithAliPrefix(WXAliContext.getInstance().getUserId()), callback);
                }
            } else {
                if (!TextUtils.isEmpty(ywConversation.getConversationId())) {
                    bussnessInterface.requestTradeInfo(ywConversation.getConversationId(), callback);
                }
            }

        }
    }

    /**
     * Clears the view first, then deletes the stored messages through the conversation's loader
     * when there is a conversation.
     */
    public void clearMessageByConversationId(){
        viewInterface.clearAllMessage();
        if (ywConversation != null) {
            ywConversation.getMessageLoader().deleteAllMessage();
        }
    }


    /**
     * Hides the send-card prompt, shows the guide page, and stores false under
     * need_send_buyer_info so checkIsWriteBuyerInfo stops offering the card.
     */
    public void buyerInfoSendClose() {
        if (viewInterface!=null) {
            viewInterface.closeSendBuyerInfo();
            viewInterface.addGuidePage();
            BuyerCardUtils.putBoolean(AppUtil.getApplication(), "need_send_buyer_info", false);
        }
    }


    /**
     * Same as buyerInfoSendClose for the write-card prompt, clearing need_write_buyer_info.
     */
    public void buyerInfoWriteClose() {
        if (viewInterface!=null) {
            viewInterface.closeWriteBuyerInfo();
            viewInterface.addGuidePage();
            BuyerCardUtils.putBoolean(AppUtil.getApplication(), "need_write_buyer_info", false);
        }
    }


    /**
     * Result handler for requestTradeInfo. The user type decides what shows: "master" shows the
     * coupon and new-offer entries and an unlabeled trade view; "slave" hides them and shows a
     * store link only when isWinport is exactly the string "true". Other types change nothing, and
     * failure hides the entries.
     */
    TalkingBussnessImp.IRequstTradeInfoCallback callback = new TalkingBussnessImp.IRequstTradeInfoCallback(){

        @Override
        public void onSuccess(Mtop1688WbcWwcompanyinfoserviceQueryWinportInfoResponseDataModel dataModel) {
            AppMonitor.Stat.begin("WangWang", "PageWWtalkingRequestTrade", "onDataRenderTime");
            if (dataModel.getUserType() != null){
                if (dataModel.getUserType().equals("master")){
                    viewInterface.setCouponAndNewOfferVisibility(View.VISIBLE);
                    viewInterface.showTradeView("",null);
                }else if (dataModel.getUserType().equals("slave")){
                    viewInterface.setCouponAndNewOfferVisibility(View.GONE);
                    if ((dataModel.getIsWinport() != null) && dataModel.getIsWinport().equals("true")){
                        viewInterface.showTradeView("店铺",dataModel.getWinportUrl());
                    }
                }
            }

            AppMonitor.Stat.end("WangWang", "PageWWtalkingRequestTrade", "onDataRenderTime");
            AppMonitor.Stat.end("WangWang", "PageWWtalkingRequestTrade", "totalTime");
        }

        @Override
        public void onFail() {
            viewInterface.setCouponAndNewOfferVisibility(View.GONE);
        }
    };


    /**
     * Opens the buyer-card creation page through ALIWV_ACTION, limited to this app's package; the
     * page's result comes back to the activity under REQUEST_CODE_BUYINFO, so context must be an
     * Activity.
     */
    public void buyerinfoWrite()
    {
        Intent intent = new Intent(ALIWV_ACTION);
        intent.setPackage(AppUtil.getPackageName());
        String openids = "";
        if(ywConversation!=null){
            String conversationId = ywConversation.getConversationId();
        }
        intent.putExtra("URL", UrlConstants.WW_BUYER_INFO_CREATE + openids);
        ((Activity) context).startActivityForResult(intent, SendFunView.REQUEST_CODE_BUYINFO);
    }

    /**
     * Asks the contact service for the online status of the conversation id; a status of 0 means
     * online. Each returned entry sets the view's indicator, so with several entries the last one
     * wins; errors leave the indicator unchanged.
     */
    public void syncOnline(){
        IWxCallback callback = new IWxCallback(){
            @Override
            public void onSuccess(Object... objects) {
                Map<YWAppContactImpl, IOnlineContact> contacts= (Map<YWAppContactImpl, IOnlineContact>)objects[0];
                if(contacts !=null){
                    Set<Map.Entry<YWAppContactImpl, IOnlineContact>> sets = contacts.entrySet();
                    for(Map.Entry<YWAppContactImpl, IOnlineContact> entry:sets){
                        IOnlineContact ct = entry.getValue();
                        YWAppContactImpl contact = entry.getKey();
                        if(ct != null){
                            if(ct.getOnlineStatus() == 0){
                                viewInterface.setOnlineStatus(true);
                            }else{
                                viewInterface.setOnlineStatus(false);
                            }
                        }
                    }
                }
            }
            @Override
            public void onError(int i, String s) {

            }
            @Override
            public void onProgress(int i) {

            }
        };
        List<String> userList = new ArrayList<>();
        if(ywConversation != null){
            userList.add(ywConversation.getConversationId());
        }
        // Called even when there is no conversation, in which case the list is empty.
        WWServiceManager.getContactService().getUsersOnlineStatus(userList,callback);
    }


    /**
     * Checks the network and login banners, marks the conversation read and turns off
     * notifications while the screen is visible; onPause turns them back on.
     */
    public void onResume(){
        checkNetWork();
        checkLoginStatus();
        isActivityTastTop = true;
        if (ywConversation != null) {
            WWServiceManager.getConversationService().markReaded(ywConversation.getConversationId());
            if(isTribe){
                viewInterface.setVoiceBtnVisibility(View.GONE);
                // A tribe conversation id must be "tribe" followed by digits: "tribe123" yields
                // 123. Any other leftover text makes Long.valueOf throw NumberFormatException.
                requestTribeInfo(Long.valueOf(ywConversation.getConversationId().replace("tribe", "")));
            }else{
                syncOnline();
            }
        }
        WXNotifyMessage.getInstance().setIsNotify(false);
    }

    /**
     * Fetches the buyer card and shows either the write prompt or the send prompt; when neither
     * applies, the view is left alone.
     */
    public void buyerInfo() {
        checkBuyerInfo(new RequestBuyerInfoCallback() {
            @Override
            public void needWriteBuyerInfo() {
                viewInterface.resetBuyerInfo();
                viewInterface.showWrietBuyerInfo();
            }

            @Override
            public void needSendBuyerInfo(BuyInfoModel buyInfoModel) {
                if (viewInterface!=null) {
                    if (buyInfoModel != null) {
                        viewInterface.resetBuyerInfo();
                        viewInterface.showSendBuyerInfo(buyInfoModel);
                    }
                }
            }
        });
    }

    /**
     * Receives the outcome of the buyer-card check: write when no card exists, send when a card
     * exists and sending is still wanted.
     */
    public interface RequestBuyerInfoCallback {

        public void needWriteBuyerInfo();

        public void needSendBuyerInfo(BuyInfoModel buyInfoModel);
    }

    private void checkBuyerInfo(RequestBuyerInfoCallback requestBuyerInfoCallback) {
            checkIsWriteBuyerInfo(requestBuyerInfoCallback);
    }

    private boolean checkNeedSendBuyerInfo() {
        return BuyerCardUtils.getBoolean(AppUtil.getApplication(), "need_send_buyer_info");

    }

    private boolean checkNeedWriteBuyerInfo() {
        return BuyerCardUtils.getBoolean(AppUtil.getApplication(), "need_write_buyer_info");
    }


    /**
     * On a successful response the card is cached in shared preferences under "buyInfoModel", even
     * when null. Then need_write_buyer_info gates everything: when it is false no prompt appears,
     * even if need_send_buyer_info is true. When it is true, a missing card asks to write one, and
     * an existing card asks to send it only if need_send_buyer_info is also true.
     */
    private void checkIsWriteBuyerInfo(final RequestBuyerInfoCallback requestBuyerInfoCallback){
        if (requestBuyerInfoCallback != null) {
            BuyerInfoRequest.requestBuyerInfo(new V5RequestListener<RequireLoginResponseData>() {
                public void onUIProgress(Object messageModel, String desc, int current, int total) {

                }

                @Override
                public void onUIDataArrive(Object messageModel, RequireLoginResponseData result) {
                    if (result != null) {
                        BuyInfoModel buyInfoModel = result.getBuyInfoModel();
                        boolean isSuccess = result.isSuccess();
                        if (isSuccess) {
                            SharePreferenceHelper.setObject(AppUtil.getApplication(), "buyInfoModel", buyInfoModel);
                            boolean needWrite = checkNeedWriteBuyerInfo();
                            if (needWrite) {
                                if (buyInfoModel == null) {
                                    requestBuyerInfoCallback.needWriteBuyerInfo();
                                } else {
                                    boolean needSend = checkNeedSendBuyerInfo();
                                    if (needSend){
                                        requestBuyerInfoCallback.needSendBuyerInfo(buyInfoModel);
                                    }
                                }
                            }
                        }
                    }
                }
            });
        }

    }

    /**
     * Requests coupon details only when both ids are non-empty, and shows the coupon only when the
     * nested result reports success; failures are silent.
     */
    public void requestCouponInfo(String couponId, final String sellerId){

        if (!TextUtils.isEmpty(couponId) && !TextUtils.isEmpty(sellerId)) {
            RequestService.couponInfoRequest(couponId, sellerId, new V5RequestListener<MtopAcquireCouponInfoResponseData>() {


                public void onUIProgress(Object messageModel, String desc, int current, int total) {

                }

                @Override
                public void onUIDataArrive(Object messageModel, final MtopAcquireCouponInfoResponseData result) {
                    // result is used without a null check, unlike the buyer-card handler.
                    CouponResult couponResult = result.getResult();
                    if (couponResult != null) {
                        boolean isSuccess = couponResult.isSuccess();
                        if (isSuccess) {
                            viewInterface.showCouponinfo(couponResult.getCoupon(), sellerId);
                        }
                    }

                }
            });

        }
    }






    public void onPause(){
        isActivityTastTop = false;
        WXNotifyMessage.getInstance().setIsNotify(true);

    }

    /**
     * Removes both listeners so neither status updates nor loader events reach this presenter
     * after the screen is gone.
     */
    public void onDestroy(){
        isActivityTastTop = false;
        unregistListeners();
        if (ywConversation != null) {
            ywConversation.getMessageLoader().removeMessageListener(mListener);
        }
    }

    private void checkNetWork(){
        if (!PhoneInfo.checkNetWork(context)){
            viewInterface.showNonetView();
        }else{
            viewInterface.dismissNonetView();
        }
    }

    private void checkLoginStatus(){
        if (!WXAliContext.isLogin()){
            viewInterface.showNoLoginView();
        }else {
            viewInterface.dismissNoLoginView();
        }
    }

    /**
     * Loads the newest 20 messages. The list may come back at once, or later through the callback.
     * When the immediate list is non-empty, isHasData is set and the messages render here, so the
     * callback skips rendering. When it is empty, rendering waits for the callback. Either way the
     * offer and member cards go after the messages and the view scrolls to the bottom.
     */
    public void refreshFirstPage(){
        if(ywConversation != null){
            ywMessageList = ywConversation.getMessageLoader().loadMessage(20, new IWxCallback(){
                @Override
                public void onSuccess(Object... objects) {
                    if (!isHasData) {
                        // Copies the list so later edits to getYwMessageList do not change
                        // ywMessageList.
                        getYwMessageList = new ArrayList<>(ywMessageList);
                        if (!CollectionUtil.isEmpty(getYwMessageList)) {
                            List<TalkingMessageModel> talkingMessageList = MessageUtil.transTalkingMessageList(getYwMessageList);
                            viewInterface.appendTalkingMessageList(talkingMessageList);
                        }
                        if (offerModel != null){
                            TalkingMessageModel talkingMessageModel = new TalkingMessageModel();
                            talkingMessageModel.setOfferModel(offerModel);
                            talkingMessageModel.setType(TalkingMessageModel.TALKING_MESSAGE_MODEL_OFFER);
                            viewInterface.appendTalkingMessage(talkingMessageModel);
                        }
                        if (commonModel != null){
                            TalkingMessageModel talkingMessageModel = new TalkingMessageModel();
                            talkingMessageModel.setCommonModel(commonModel);
                            talkingMessageModel.setType(TalkingMessageModel.TALKING_MESSAGE_MODEL_MEMBER);
                            viewInterface.appendTalkingMessage(talkingMessageModel);
                        }
                        viewInterface.moveToBottom();
                    }
                }

                @Override
                public void onError(int i, String s) {

                }

                @Override
                public void onProgress(int i) {

                }
            });
                // Presumably ywMessageList is non-null at this point, because new ArrayList on the
                // next line throws NullPointerException on null.
                if (!CollectionUtil.isEmpty(ywMessageList)){
                    isHasData = true;
                }

                getYwMessageList = new ArrayList<>(ywMessageList);
                List<TalkingMessageModel> talkingMessageList = MessageUtil.transTalkingMessageList(getYwMessageList);
                // In the immediate path the offer and member cards are added only when there are
                // messages, unlike in the callback path.
                if (!CollectionUtil.isEmpty(talkingMessageList)){
                    viewInterface.appendTalkingMessageList(talkingMessageList);
                    if (offerModel != null){
                        TalkingMessageModel talkingMessageModel = new TalkingMessageModel();
                        talkingMessageModel.setOfferModel(offerModel);
                        talkingMessageModel.setType(TalkingMessageModel.TALKING_MESSAGE_MODEL_OFFER);
                        viewInterface.appendTalkingMessage(talkingMessageModel);
                    }
                    if (commonModel != null){
                        TalkingMessageModel talkingMessageModel = new TalkingMessageModel();
                        talkingMessageModel.setCommonModel(commonModel);
                        talkingMessageModel.setType(TalkingMessageModel.TALKING_MESSAGE_MODEL_MEMBER);
                        viewInterface.appendTalkingMessage(talkingMessageModel);
                    }
                    viewInterface.moveToBottom();
                }

        }
    }

    /**
     * After more history loads, removing the already shown messages from ywMessageList leaves only
     * the older page, which is prepended and then recorded as shown. Example: 20 shown plus 20
     * older loaded leaves 20 to prepend.
     */
    public void refreshNextPage(){
        if (ywConversation != null) {
            ywConversation.getMessageLoader().loadMoreMessage(new IWxCallback() {

                @Override
                public void onSuccess(Object... result) {
                    ywMessageList.removeAll(getYwMessageList);
                    if (ywMessageList != null){
                        List<TalkingMessageModel> talkingMessageList = MessageUtil.transTalkingMessageList(ywMessageList);
                        viewInterface.appendTalkingMessageListFront(talkingMessageList);
                        viewInterface.refreshComplete();
                        getYwMessageList.addAll(ywMessageList);
                    }
                }

                @Override
                public void onError(int errCode, String description) {
                    //阿里云-聊天记录登录失败
                    if (5 == errCode) {
                        // The cast needs context to be a WWTalkingActivity; the pull-to-refresh
                        // spinner is stopped on every error.
                        WWNavUtil.goCloudMessageAuthForResult((WWTalkingActivity)context);
                    }
                    viewInterface.refreshComplete();
                }

                @Override
                public void onProgress(int progress) {

                }
            });
        }
    }

    /**
     * Stores the member count and shows it when the list arrives; the list is redrawn even when
     * the result is null, and failures are ignored.
     */
    public void requestTribeInfo(long tribeId) {
        UIWXResponseRunnable<List<TribeUserModel>> uiCallBack = new UIWXResponseRunnable<List<TribeUserModel>>() {
            @Override
            public void onSuccess(List<TribeUserModel> tribeUserModels) {
                if (tribeUserModels != null) {
                    tribeMemberCount = tribeUserModels.size();
                    viewInterface.setTribeMemberCount(tribeUserModels.size());
                }
                viewInterface.refreshRecyclerView();
            }

            @Override
            public void onFail(int errorCode, String errorMessage) {
            }
        };
        WWServiceManager.getTribeService().getTribeMemberList(tribeId, uiCallBack, true);
    }

    /**
     * The same listener key, 1, must be used here and in unregistListeners, or removal would not
     * find the listener.
     */
    private void registListeners() {
        MessageService.getInstance().addMessageStatusListener(1,mMessageListener);
    }

    private void unregistListeners(){
        MessageService.getInstance().removeMessageStatusListener(1,
                mMessageListener);
    }

    /**
     * Marks the conversation read when a status update concerns this conversation and the screen
     * is in front, between onResume and onPause.
     */
    private MessageStatusListener mMessageListener = new MessageStatusListener() {
        @Override
        public void onReceive(Message messageModel,int status) {
            if (ywConversation != null && ywConversation.getConversationId().equals(messageModel.getConversationId())
                    && isActivityTastTop) {
                ConversationService.getInstance().markReaded(ywConversation.getConversationId());
            }
        }
    };

    /**
     * When the promo configuration says to show, the promo request replaces the add-friend prompt
     * entirely; the two are never both triggered here.
     */
    private void checkYunyingInfo(){
        if(ChatYunYingConfigManager.getInstance().isNeedShow()){
           asyncYunyingInfo();
        }else{
            showAddriend();
        }
    }


    /**
     * The conversation id is used as the contact id in the friend check.
     */
    private void showAddriend(){
        /** 运营开关关时只在非好友且非讨论组消息窗口中添加 */
        if (ywConversation != null && !WWServiceManager.getContactService().isFriend(ywConversation.getConversationId()) && !isTribe) {
            AddFriendView.ViewContent viewcontent = AddFriendView.createAddFriend(context, ywConversation.getConversationId());
            viewInterface.showAddFriendView(viewcontent);
        }
    }

    /**
     * Asks for promotional data for this conversation, tagged as a tribe or a user chat along with
     * the configured activity type. The panel shows only when the error code is "SUCCESS", each
     * nested level is present and the switch is on; any other result shows nothing.
     */
    private void asyncYunyingInfo(){
        if (ywConversation != null) {
            YunYingInfoRequest request = new YunYingInfoRequest();
            request.setBuyerWWNick(ywConversation.getConversationId());
            request.setNickType(isTribe ? "tribe_type" : "user_type");
            request.setActivityType(ChatYunYingConfigManager.getInstance().getType());

            NetProxy.asyncApiCall(request, YunYingInfoResponse.class, new NetDataListener(){
                public void onDataArrive(NetResult arg0) {
                    if ("SUCCESS".equals(arg0.errCode)) {
                        YunYingInfoResponse res = (YunYingInfoResponse) arg0
                                .getData();
                        if (res != null && res.getData() != null) {
                            YunYingInfoModel model = res.getData();
                            if (model != null && model.getDataModel() != null) {
                                YunYingInfo info = model.getDataModel();
                                if (info != null && info.isSwitchOn()) {
                                    viewInterface.showYunYingUI(info);
                                }
                            }
                        }
                    }
                }

                public void onProgress(String arg0, int arg1, int arg2) {
                }
            }, null);
        }
    }


    /**
     * 0 until requestTribeInfo succeeds.
     */
    public int getTribeMemberCount() {
        return tribeMemberCount;
    }

    /**
     * Collects every image in the chat for the photo viewer, walking from the last row to the
     * first, so the newest image comes first. Example: images A, B, C in display order give the
     * list C, B, A; tapping A gives index 2. If the same URL occurs twice, the earlier one in
     * display order decides the index. An empty list or an empty URL does nothing.
     */
    public void goToPreview(List<TalkingMessageModel> data,String currentmodel){
        if (data == null || data.size() == 0 || TextUtils.isEmpty(currentmodel)) {
            return;
        }
        ArrayList<String> imagemsgList = new ArrayList<String>();
        ArrayList<TopicLocaL.TargetSize> sizelist = new ArrayList<TopicLocaL.TargetSize>();
        int index = 0;
        for (int i = data.size() - 1; i >= 0; i--) {
            TalkingMessageModel model = data.get(i);
            if (model.getMessageModel() != null && model.getMessageModel().getSubType() == WXConstant.SUB_MSG_TYPE.IM_IMAGE) {
                imagemsgList.add(model.getMessageModel().getContent());
                TopicLocaL.TargetSize size=new TopicLocaL.TargetSize();
                size.mTargetw=model.getMessageModel().getWidth();
                size.mTargeth=model.getMessageModel().getHeight();
                sizelist.add(size);
                //用于查看大图，最终返回哪张图定位到该图大图
                if (currentmodel.equals(model.getMessageModel().getContent())) {
                    index = imagemsgList.size() - 1;
                }
            }
        }
        WWNavUtil.goPhotoPreViewActivity(context,imagemsgList,sizelist,index);

    }


    public void setCommonModel(CommomCardModel memberModel) {
        this.commonModel = memberModel;
    }

    public void setOfferModel(OfferModel offerModel) {
        this.offerModel = offerModel;
    }


    /**
     * Unlike buyerinfoWrite, this dereferences ywConversation without a null check and appends the
     * conversation id to the edit page URL; the result returns under REQUEST_CODE_BUYINFO.
     */
    public void buyerInfoEdit()
    {
        Intent intent = new Intent(ALIWV_ACTION);
        intent.setPackage(AppUtil.getPackageName());
        String conversationId = ywConversation.getConversationId();
        intent.putExtra("URL", UrlConstants.WW_BUYER_INFO_EDIT + conversationId);
        ((Activity) context).startActivityForResult(intent, SendFunView.REQUEST_CODE_BUYINFO);
    }

    /**
     * Adds the same 490 by 300 size parameters as the buy-info case in sendFunMessage before
     * sending the card image; empty URLs are ignored.
     */
    public void buyerInfoSend(String imgUrl) {
        if (!TextUtils.isEmpty(imgUrl)){
            String extParam = "?width=" + 490 + "&height=" + 300;
            imgUrl += extParam;
            sendImageMessage(imgUrl,imgUrl,490,300);
        }
    }

    /**
     * Turns the channel's IWxCallback result into WWUICallback calls and writes the outcome onto
     * the stored message. Success needs a stored message and exactly one result object. Any other
     * result marks the message failed and reports error 0 with no text, or reports nothing when no
     * message is stored.
     */
    public static class SendMessageStateNotify implements IWxCallback {

        private WWUICallback callback;
        private Message messageModel;

        public SendMessageStateNotify(WWUICallback cb) {
            callback = cb;
        }

        public void setMessageModel(Message messageModel) {
            this.messageModel = messageModel;
        }

        public Message getMessageModel() {
            return messageModel;
        }

        @Override
        public void onSuccess(Object... objects) {

            if (objects != null && objects.length == 1 && messageModel != null) {
                messageModel.setHasSend(YWMessageType.SendState.sended);
                callback.onSuccess(messageModel);
            } else {
                if(messageModel!=null){
                    messageModel.setHasSend(YWMessageType.SendState.failed);
                    callback.onFail(messageModel, 0, null);
                }

            }

        }

        @Override
        public void onError(int errCode, String description) {
            // Errors are forwarded even when no message is stored, in which case the callback
            // receives null as the message.
            callback.onFail(messageModel, errCode, description);
        }

        @Override
        public void onProgress(int progress) {

        }
    }
}
