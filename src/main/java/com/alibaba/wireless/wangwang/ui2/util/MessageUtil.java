/*
 * Turns IM messages into TalkingMessageModel items for the chat view and supplies small
 * message-type and URL checks. transTalkingMessageList first filters the input through
 * transToMessageList. It then builds each model with messageToTalkingMessageModel and decides
 * which models show a time stamp by calling isNeedAddTime on each neighbouring pair. Authorship is
 * decided by comparing a message's author id with the current context's prefixed user id.
 */
package com.alibaba.wireless.wangwang.ui2.util;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.constant.WXConstant;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.core.WXConfig;
import com.alibaba.wireless.wangwang.model.UserModel;
import com.alibaba.wireless.wangwang.service2.manager.MultiAccountServiceManager;
import com.alibaba.wireless.wangwang.ui2.talking.model.TalkingMessageModel;
import com.alibaba.wireless.wangwang.util.CollectionUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 获取message转为TalkingTimeMessageModel
 */
public class MessageUtil {
    /**
     * Largest gap, in the units of getTime(), at which consecutive messages still share one time
     * stamp; 60 * 5 is 300.
     */
    public static final long TIME_UNIT = 60 * 5;
    private static final long MINUTE = 60;



    /**
     * Returns null, not an empty list, for null or empty input. The first model always shows its
     * time. Each later model shows it only when more than TIME_UNIT separates it from the model
     * just before it, not from the last one shown. Example: times 0, 200 and 600 give shown,
     * hidden, shown, because 200 ≤ 300 and 400 > 300.
     */
    public static List<TalkingMessageModel> transTalkingMessageList(List<YWMessage> ywMessageList) {
        List<TalkingMessageModel> talkingTimeMessageModelList = null;

        if (CollectionUtil.isEmpty(ywMessageList)) {
            return talkingTimeMessageModelList;
        }  else {
            List<Message> messageList = transToMessageList(ywMessageList);
            talkingTimeMessageModelList = new ArrayList<>();
            for (int i = 0; i< messageList.size(); i++) {
                Message message = messageList.get(i);
                TalkingMessageModel talkingMessageModel = messageToTalkingMessageModel(message);
                if (i == 0) {
                    talkingMessageModel.setShowTime(true);
                } else {
                    // Index i - 1 is valid because exactly one model is appended per message, in
                    // order, so the list holds i items at this point.
                    TalkingMessageModel lastTalkingMessage = talkingTimeMessageModelList.get(i - 1);
                    boolean isShowTime = isNeedAddTime(lastTalkingMessage, talkingMessageModel);
                    talkingMessageModel.setShowTime(isShowTime);
                }
                talkingTimeMessageModelList.add(talkingMessageModel);
            }
        }
        return talkingTimeMessageModelList;
    }

    /**
     * 根据两个TalkingTimeMessageModel判断是否增加时间
     */
    public static boolean isNeedAddTime(TalkingMessageModel firstTalkingMessageModel, TalkingMessageModel secondtalkingMessageModel) {
        // A null first model yields true, so a time is shown. A null second model with a non-null
        // first yields false. Otherwise the absolute difference decides, so order does not matter:
        // 300 apart gives false and 301 gives true.
        boolean isNeedAdd = true;
        if (firstTalkingMessageModel != null) {
            if ((firstTalkingMessageModel == null) || (secondtalkingMessageModel == null)) {
                isNeedAdd = false;
            } else {
                long timeLag = Math.abs(secondtalkingMessageModel.getTime() - firstTalkingMessageModel.getTime());
                isNeedAdd = ((timeLag <= TIME_UNIT) ? false : true);
            }
        }
        return isNeedAdd;
    }


    /**
     * 判断消息是否是发送给别人的
     */
    public static boolean isSendMessage(Message message) {
        boolean result = false;
        if (null != message) {
            // Compares against the prefixed user id, the same form messageToTalkingMessageModel
            // uses; getAuthorId() must be non-null or equals throws.
            if (message.getAuthorId().equals(WXAliContext.getInstance().getPrefixUserId())) {
                result = true;
            }
        }
        return result;
    }

    public static boolean isHttp(String url){
        // This is a plain prefix test, so https URLs also match.
        return !TextUtils.isEmpty(url) && url.startsWith("http");
    }

    public static boolean isFileExits(String url) {
        boolean result = false;
        if(!TextUtils.isEmpty(url)) {
            File file = new File(url);
            // A zero-length file counts the same as a missing one.
            if (file.exists() && file.length() > 0) {
                result = true;
            }
        }
        return result;
    }

    public static TalkingMessageModel messageToTalkingMessageModel(Message message){
        // 65 and 211 are template message sub types
        if(!WXConfig.isOpenH5Message && (WXConstant.SUB_MSG_TYPE.IM_TEMPLATE == message.getSubType() || WXConstant.SUB_MSG_TYPE.TRIBE_TEMPLATE_MSG == message.getSubType())){
            // The passed Message is changed in place to a text message carrying the not-supported
            // string, so the caller's object is altered as well.
            message.setContent(AppUtil.getApplication().getResources().getString(R.string.message_not_support));
            message.setSubType(WXConstant.SUB_MSG_TYPE.IM_TEXT);
        }

        TalkingMessageModel talkingMessageModel = new TalkingMessageModel();

        talkingMessageModel.setMessageModel(message);
        talkingMessageModel.setTime(message.getTime());
        talkingMessageModel.setType(TalkingMessageModel.TALKING_MESSAGE_MODEL_MESSAGE);
        // Always starts hidden; transTalkingMessageList sets the real value after all models are
        // built.
        talkingMessageModel.setShowTime(false);

        String headUrl = null;
        String nick = null;

        // The user's own messages take the head path from the context and leave the nick null.
        // Other authors are looked up by id, and an empty nickname falls back to that id. An
        // unknown user leaves both the head URL and the nick null.
        if (message.getAuthorId().equals(WXAliContext.getInstance().getPrefixUserId())) {
            headUrl = WXAliContext.getInstance().getHeadPath();
        } else {
            UserModel userModel = MultiAccountServiceManager.getInstance().getMainAccount().getContactService().getUserByUserId(talkingMessageModel.getAuthorId());
            if(userModel != null) {
                headUrl = userModel.getHeadPath();
                nick = userModel.getNickName();
                if(TextUtils.isEmpty(nick)) {
                    nick = talkingMessageModel.getAuthorId();
                }
            }
        }
        talkingMessageModel.setHeadUrl(headUrl);
        talkingMessageModel.setNick(nick);

        return talkingMessageModel;
    }

    public static boolean isImageMessageType(int subType){
        return (WXConstant.SUB_MSG_TYPE.IM_IMAGE == subType || WXConstant.SUB_MSG_TYPE.IM_WW_IMAGE == subType || WXConstant.SUB_MSG_TYPE.IM_GIF == subType);
    }

    public static boolean isTemplateMessageType(int subType){
        return (WXConstant.SUB_MSG_TYPE.IM_TEMPLATE == subType || WXConstant.SUB_MSG_TYPE.TRIBE_TEMPLATE_MSG == subType);
    }

    public static boolean isMapMessageType(int subType){
        return (WXConstant.SUB_MSG_TYPE.IM_GEO == subType);
    }

    public static List<Message> transToMessageList(List<YWMessage> ywMessageList){
        List<Message> messageList = null;
        if(CollectionUtil.isEmpty(ywMessageList)){
            return messageList;
        }

        messageList = new ArrayList<Message>();
        for(YWMessage ywMessage : ywMessageList){
            // Keeps only concrete Message instances with a non-zero id and drops the rest
            // silently, so the result can be shorter than the input, or empty but not null.
            if(ywMessage instanceof Message && ywMessage.getMsgId() != 0){
                messageList.add((Message)ywMessage);
            }
        }
        return messageList;
    }

    /**
     * 从url上面获取货号（第一个12位数字）
     */
    public static String getNumFromUrl(String url) {
        // Returns the first run of 12 digits anywhere in the URL, or null if there is none. A
        // longer run yields its first 12 digits: "id=12345678901234" gives "123456789012".
        String num = null;
        if (TextUtils.isEmpty(url)) {
            return num;
        }
        Pattern pattern = Pattern.compile("\\d{12}");
        Matcher matcher = pattern.matcher(url);
        if(matcher.find()) {
            num = matcher.group();
        }
        return num;
    }

    public static boolean is1688OfferUrl(String url) {
        boolean is1688OfferUrl = false;
        // Matches only at the start of the string, with or without an http or https scheme, and
        // requires a numeric offer id followed by .html; because find() is used, trailing text
        // such as a query string is allowed.
        String regular = "(((^http(s)?://)|^)m\\.1688\\.com/offer/\\d+\\.html)";
        if(TextUtils.isEmpty(url)){
            return is1688OfferUrl;
        }
        // Lowercased first so that the scheme and host match in any letter case.
        url = url.toLowerCase(Locale.getDefault());
        Pattern pattern = Pattern.compile(regular);
        Matcher matcher = pattern.matcher(url);
        is1688OfferUrl = matcher.find();
        return is1688OfferUrl;
    }
}
