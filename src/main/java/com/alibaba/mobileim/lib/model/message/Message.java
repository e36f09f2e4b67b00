package com.alibaba.mobileim.lib.model.message;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.YWEnum;
import com.alibaba.mobileim.channel.constant.WXConstant;
import com.alibaba.mobileim.channel.helper.WXMsgSendHandler;
import com.alibaba.mobileim.channel.message.MessageItem;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.conversation.YWAudioMessageBody;
import com.alibaba.mobileim.conversation.YWImageMessageBody;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageBody;
import com.alibaba.mobileim.conversation.YWMessageType;
import com.alibaba.mobileim.utility.AccountInfoTools;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's chat message. It carries what the channel gives for a message (MessageItem) plus the
 * conversation it belongs to and its send state, and it can be sent through the channel as an
 * image message (ISendImageMsg). Times are in seconds.
 *
 * <p>In the messages table (Constract.Messages) a row has the columns msgId, conversationId,
 * authorId, authorName, time, mimeType (the sub type), content, previewUrl, width, height,
 * playTime, fileSize, fileMimeType, latitude, longitude, hasSend (a SendState name), extInfo
 * (the extension info as a JSON object) and deleted (0 or 1).
 */
public class Message extends YWMessage implements WXMsgSendHandler.ISendImageMsg, Serializable {

    private static final String TAG = "Message";

    protected long mMsgId;
    protected long mRealMsgId;
    protected String mConversationId;
    protected String mAuthorId;
    protected String mAuthorName;
    protected long mTime;
    protected long mMillisecondTime;
    protected int mSubType;
    protected String mContent;
    protected String mPreviewUrl;
    protected int mWidth;
    protected int mHeight;
    protected int mPlayTime;
    protected int mFileSize;
    protected String mMimeType;
    protected double mLatitude;
    protected double mLongitude;
    protected Map<String, String> mMsgExInfo = new HashMap<String, String>();
    protected int mMsgReadStatus;
    protected boolean mIsAtMsgAck;
    protected int mAtFlag;
    protected YWEnum.MessageShowType mShowType = YWEnum.MessageShowType.DEFAULT;
    protected YWEnum.SendImageResolutionType mSendImageResolutionType;
    protected YWMessageType.SendState mHasSend;
    /** A local message is kept on this device only and not sent to the server. */
    protected boolean mIsLocal;
    /** 2 when the goods of the message is in the user's favourites, 3 when it is not. */
    protected int mGoodsFavoredState;
    /** The time label shown above the message in a chat, null for none. */
    protected String mMessageTimeVisable;

    private YWMessageBody mMessageBody;

    public Message() {
    }

    /**
     * A message as the channel delivered it; it is received.
     */
    public Message(MessageItem item) {
        mMsgId = item.getMsgId();
        mRealMsgId = item.getRealMsgId();
        mAuthorId = item.getAuthorId();
        mAuthorName = item.getAuthorName();
        mTime = item.getTime();
        mMillisecondTime = item.getMillisecondTime();
        mSubType = item.getSubType();
        mContent = item.getContent();
        mPreviewUrl = item.getImagePreUrl();
        mWidth = item.getWidth();
        mHeight = item.getHeight();
        mPlayTime = item.getPlayTime();
        mFileSize = item.getFileSize();
        mMimeType = item.getMimeType();
        mLatitude = item.getLatitude();
        mLongitude = item.getLongitude();
        mMsgExInfo = new HashMap<String, String>(item.getMsgExInfo());
        mMsgReadStatus = item.getMsgReadStatus();
        mIsAtMsgAck = item.isAtMsgAck();
        mAtFlag = item.getAtFlag();
        mShowType = item.getShowType();
        mSendImageResolutionType = item.getSendImageResolutionType();
        mHasSend = YWMessageType.SendState.received;
    }

    /**
     * A message read from a row of the messages table; columns the cursor doesn't hold keep their
     * defaults.
     */
    public Message(Cursor cursor) {
        mMsgId = getLong(cursor, "msgId");
        mConversationId = getString(cursor, "conversationId");
        mAuthorId = getString(cursor, "authorId");
        mAuthorName = getString(cursor, "authorName");
        mTime = getLong(cursor, "time");
        mSubType = (int) getLong(cursor, "mimeType");
        mContent = getString(cursor, "content");
        mPreviewUrl = getString(cursor, "previewUrl");
        mWidth = (int) getLong(cursor, "width");
        mHeight = (int) getLong(cursor, "height");
        mPlayTime = (int) getLong(cursor, "playTime");
        mFileSize = (int) getLong(cursor, "fileSize");
        mMimeType = getString(cursor, "fileMimeType");
        int index = cursor.getColumnIndex("latitude");
        if (index != -1) {
            mLatitude = cursor.getDouble(index);
        }
        index = cursor.getColumnIndex("longitude");
        if (index != -1) {
            mLongitude = cursor.getDouble(index);
        }
        String hasSend = getString(cursor, "hasSend");
        if (!TextUtils.isEmpty(hasSend)) {
            mHasSend = YWMessageType.SendState.valueOf(hasSend);
        }
        String extInfo = getString(cursor, "extInfo");
        if (!TextUtils.isEmpty(extInfo)) {
            try {
                JSONObject object = new JSONObject(extInfo);
                Iterator<String> keys = object.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    mMsgExInfo.put(key, object.optString(key));
                }
            } catch (JSONException e) {
                WxLog.w(TAG, "extInfo of " + mMsgId, e);
            }
        }
    }

    private static String getString(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index == -1 ? null : cursor.getString(index);
    }

    private static long getLong(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index == -1 ? 0 : cursor.getLong(index);
    }

    /**
     * The row of this message in the messages table, not deleted.
     */
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put("msgId", mMsgId);
        values.put("conversationId", mConversationId);
        values.put("authorId", mAuthorId);
        values.put("authorName", mAuthorName);
        values.put("time", mTime);
        values.put("mimeType", mSubType);
        values.put("content", mContent);
        values.put("previewUrl", mPreviewUrl);
        values.put("width", mWidth);
        values.put("height", mHeight);
        values.put("playTime", mPlayTime);
        values.put("fileSize", mFileSize);
        values.put("fileMimeType", mMimeType);
        values.put("latitude", mLatitude);
        values.put("longitude", mLongitude);
        values.put("hasSend", mHasSend == null ? null : mHasSend.name());
        values.put("extInfo", new JSONObject(mMsgExInfo).toString());
        values.put("deleted", 0);
        return values;
    }

    @Override
    public long getMsgId() {
        return mMsgId;
    }

    public void setMsgId(long msgId) {
        mMsgId = msgId;
    }

    @Override
    public long getRealMsgId() {
        return mRealMsgId;
    }

    @Override
    public String getConversationId() {
        return mConversationId;
    }

    public void setConversationId(String conversationId) {
        mConversationId = conversationId;
    }

    @Override
    public String getAuthorId() {
        return mAuthorId;
    }

    public void setAuthorId(String authorId) {
        mAuthorId = authorId;
    }

    @Override
    public String getAuthorUserId() {
        return AccountUtils.getShortUserID(mAuthorId);
    }

    @Override
    public String getAuthorAppkey() {
        return AccountInfoTools.getAppkeyFromUserId(mAuthorId);
    }

    @Override
    public String getAuthorUserName() {
        return mAuthorName;
    }

    public String getAuthorName() {
        return mAuthorName;
    }

    public void setAuthorName(String authorName) {
        mAuthorName = authorName;
    }

    @Override
    public long getTime() {
        return mTime;
    }

    public void setTime(long time) {
        mTime = time;
    }

    /**
     * The send time in milliseconds as the channel gave it, 0 when unknown.
     */
    @Override
    public long getMillisecondTime() {
        return mMillisecondTime;
    }

    @Override
    public int getSubType() {
        return mSubType;
    }

    public void setSubType(int subType) {
        mSubType = subType;
        mMessageBody = null;
    }

    @Override
    public String getContent() {
        return mContent;
    }

    @Override
    public void setContent(String content) {
        mContent = content;
    }

    @Override
    public YWMessageBody getMessageBody() {
        if (mMessageBody == null) {
            if (mSubType == WXConstant.SUB_MSG_TYPE.IM_IMAGE || mSubType == WXConstant.SUB_MSG_TYPE.IM_GIF) {
                mMessageBody = new YWImageMessageBody(this);
            } else if (mSubType == WXConstant.SUB_MSG_TYPE.IM_AUDIO) {
                mMessageBody = new YWAudioMessageBody(this);
            } else {
                mMessageBody = new YWMessageBody(this);
            }
        }
        return mMessageBody;
    }

    @Override
    public YWMessageType.SendState getHasSend() {
        return mHasSend;
    }

    public void setHasSend(YWMessageType.SendState hasSend) {
        mHasSend = hasSend;
    }

    @Override
    public String getImagePreUrl() {
        return mPreviewUrl;
    }

    @Override
    public void setPreviewUrl(String previewUrl) {
        mPreviewUrl = previewUrl;
    }

    public int getWidth() {
        return mWidth;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    public int getHeight() {
        return mHeight;
    }

    public void setHeight(int height) {
        mHeight = height;
    }

    /**
     * The length of an audio or video message in seconds.
     */
    public int getPlayTime() {
        return mPlayTime;
    }

    public void setPlayTime(int playTime) {
        mPlayTime = playTime;
    }

    /**
     * The play time, under the name the AMP sender uses.
     */
    public int getDuration() {
        return mPlayTime;
    }

    @Override
    public int getFileSize() {
        return mFileSize;
    }

    public void setFileSize(int fileSize) {
        mFileSize = fileSize;
    }

    /**
     * The format of the file ("png", "amr" ...), or of a card ("qianniu_server").
     */
    @Override
    public String getMimeType() {
        return mMimeType;
    }

    public void setMimeType(String mimeType) {
        mMimeType = mimeType;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public void setLatitude(double latitude) {
        mLatitude = latitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public void setLongitude(double longitude) {
        mLongitude = longitude;
    }

    @Override
    public Map<String, String> getMsgExInfo() {
        return mMsgExInfo;
    }

    @Override
    public int getMsgReadStatus() {
        return mMsgReadStatus;
    }

    @Override
    public boolean isAtMsgAck() {
        return mIsAtMsgAck;
    }

    @Override
    public YWEnum.MessageShowType getShowType() {
        return mShowType;
    }

    @Override
    public void setShowType(YWEnum.MessageShowType showType) {
        mShowType = showType;
    }

    @Override
    public YWEnum.SendImageResolutionType getSendImageResolutionType() {
        return mSendImageResolutionType;
    }

    @Override
    public void setSendImageResolutionType(YWEnum.SendImageResolutionType sendImageResolutionType) {
        mSendImageResolutionType = sendImageResolutionType;
    }

    /**
     * How a tribe text message @s members: AT_LIST (1) for the members of getAtUserList, AT_ALL
     * (2) for everyone, 0 for none.
     */
    public int getAtFlag() {
        return mAtFlag;
    }

    public void setAtFlag(int atFlag) {
        mAtFlag = atFlag;
    }

    /**
     * The long ids of the members a tribe message @s; null, as nothing in the SDK fills them in.
     */
    public List<String> getAtUserList() {
        return null;
    }

    public boolean isLocal() {
        return mIsLocal;
    }

    public void setIsLocal(boolean isLocal) {
        mIsLocal = isLocal;
    }

    /** The cover picture of a video message; null, as no video message is made in the SDK. */
    public String getPic() {
        return null;
    }

    /** The text shown where a video message can't be played; null, as for getPic. */
    public String getDegrade_text() {
        return null;
    }

    public void setGoodsFavoredState(int goodsFavoredState) {
        mGoodsFavoredState = goodsFavoredState;
    }

    public void setMessageTimeVisable(String messageTimeVisable) {
        mMessageTimeVisable = messageTimeVisable;
    }

    /**
     * The kind of a tribe system message; 0 (none) with null info, extra info and changer below,
     * as the channel delivers no tribe system message into a Message.
     */
    public int getTribeSysMsgType() {
        return 0;
    }

    public String getTribeInfo() {
        return null;
    }

    public String getTribeExtraInfo() {
        return null;
    }

    public String getChangerId() {
        return null;
    }
}
