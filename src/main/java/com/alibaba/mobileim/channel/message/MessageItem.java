package com.alibaba.mobileim.channel.message;

import com.alibaba.mobileim.channel.YWEnum;
import com.alibaba.mobileim.channel.helper.WXMsgSendHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The channel's message model, filled from a pushed or synced message (MsgConverter,
 * CloudChatSyncUtil, the tribe packers). Times are in seconds unless the name says
 * milliseconds. Fields are protected so the SDK's own message classes can build on them.
 */
public class MessageItem implements WXMsgSendHandler.ISendImageMsg {

    protected long mMsgId;
    protected long mRealMsgId;
    protected String mAuthorId;
    protected String mAuthorName;
    protected String mMsgToId;
    protected long mTime;
    protected long mMsgSendTimeMillis;
    protected int mSubType;
    protected String mContent;
    protected byte[] mBlob;
    protected String mPreviewUrl;
    protected int mWidth;
    protected int mHeight;
    protected int mPlayTime;
    protected int mFileSize;
    protected String mMimeType;
    protected String mMd5;
    protected double mLatitude;
    protected double mLongitude;
    protected Map<String, String> mMsgExInfo = new HashMap<String, String>();
    protected String mFrom;
    protected int mSecurity;
    protected List<String> mSecurityTips;
    protected YWEnum.MessageShowType mShowType = YWEnum.MessageShowType.DEFAULT;
    protected YWEnum.SendImageResolutionType mSendImageResolutionType;
    /** The direction of a synced message, as the cloud record gives it. */
    protected int mDirection;
    protected int mAtFlag;
    protected List<HashMap<String, String>> mAtMemberList;
    protected int mMsgReadStatus;
    protected int mTribeType;
    protected int mServiceType;
    protected boolean mIsAtMsgAck;
    /** For an @ ack: the id of the member who read the @ message, and that message's uuid. */
    protected String mAckMsgSendId;
    protected String mAckMsgUUid;
    protected boolean mIsOffline;
    protected int mOfflineMsgFlag;

    public MessageItem() {
    }

    public MessageItem(long msgId) {
        mMsgId = msgId;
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

    public void setRealMsgId(long realMsgId) {
        mRealMsgId = realMsgId;
    }

    @Override
    public String getAuthorId() {
        return mAuthorId;
    }

    public void setAuthorId(String authorId) {
        mAuthorId = authorId;
    }

    public String getAuthorName() {
        return mAuthorName;
    }

    public void setAuthorName(String authorName) {
        mAuthorName = authorName;
    }

    public String getMsgToId() {
        return mMsgToId;
    }

    public void setMsgToId(String msgToId) {
        mMsgToId = msgToId;
    }

    @Override
    public long getTime() {
        return mTime;
    }

    public void setTime(long time) {
        mTime = time;
    }

    /**
     * The time given to setMsgSendTimeMillis.
     */
    @Override
    public long getMillisecondTime() {
        return mMsgSendTimeMillis;
    }

    public void setMsgSendTimeMillis(long msgSendTimeMillis) {
        mMsgSendTimeMillis = msgSendTimeMillis;
    }

    @Override
    public int getSubType() {
        return mSubType;
    }

    public void setSubType(int subType) {
        mSubType = subType;
    }

    @Override
    public String getContent() {
        return mContent;
    }

    @Override
    public void setContent(String content) {
        mContent = content;
    }

    /**
     * The raw bytes of the message, kept until a packer has read them into the fields.
     */
    public void setBlob(byte[] blob) {
        mBlob = blob;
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

    @Override
    public int getFileSize() {
        return mFileSize;
    }

    public void setFileSize(int fileSize) {
        mFileSize = fileSize;
    }

    @Override
    public String getMimeType() {
        return mMimeType;
    }

    public void setMimeType(String mimeType) {
        mMimeType = mimeType;
    }

    public void setMd5(String md5) {
        mMd5 = md5;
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

    public void setMsgExInfo(Map<String, String> msgExInfo) {
        mMsgExInfo = msgExInfo;
    }

    /**
     * The "from" of the client data.
     */
    public void setFrom(String from) {
        mFrom = from;
    }

    /**
     * The security level the server gave the message.
     */
    public int getSecurity() {
        return mSecurity;
    }

    public void setSecurity(int security) {
        mSecurity = security;
    }

    /**
     * The security tips the server attached, or null when it sent none.
     */
    public List<String> getSecurityTips() {
        return mSecurityTips;
    }

    public void setSecurityTips(List<String> securityTips) {
        mSecurityTips = securityTips;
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

    public void setDirection(int direction) {
        mDirection = direction;
    }

    public int getAtFlag() {
        return mAtFlag;
    }

    public void setAtFlag(int atFlag) {
        mAtFlag = atFlag;
    }

    /**
     * The @ members of a tribe message, each a map of the member's id and nick.
     */
    public void setAtMemberList(List<HashMap<String, String>> atMemberList) {
        mAtMemberList = atMemberList;
    }

    @Override
    public int getMsgReadStatus() {
        return mMsgReadStatus;
    }

    public void setMsgReadStatus(int msgReadStatus) {
        mMsgReadStatus = msgReadStatus;
    }

    public int getTribeType() {
        return mTribeType;
    }

    public void setTribeType(int tribeType) {
        mTribeType = tribeType;
    }

    public void setServiceType(int serviceType) {
        mServiceType = serviceType;
    }

    @Override
    public boolean isAtMsgAck() {
        return mIsAtMsgAck;
    }

    public void setIsAtMsgAck(boolean isAtMsgAck) {
        mIsAtMsgAck = isAtMsgAck;
    }

    public void setAckMsgSendId(String ackMsgSendId) {
        mAckMsgSendId = ackMsgSendId;
    }

    /**
     * The id of the member who read the @ message: the one given to setAckMsgSendId.
     */
    public String getAtMsgAckUid() {
        return mAckMsgSendId;
    }

    public void setAckMsgUUid(String ackMsgUUid) {
        mAckMsgUUid = ackMsgUUid;
    }

    public boolean isOffline() {
        return mIsOffline;
    }

    public void setOffline(boolean isOffline) {
        mIsOffline = isOffline;
    }

    /**
     * Not 0 for a message the server kept while the receiver was offline.
     */
    public int getOfflineMsgFlag() {
        return mOfflineMsgFlag;
    }

    public void setOfflineMsgFlag(int offlineMsgFlag) {
        mOfflineMsgFlag = offlineMsgFlag;
    }
}
