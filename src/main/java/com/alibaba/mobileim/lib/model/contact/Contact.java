package com.alibaba.mobileim.lib.model.contact;

import android.content.ContentValues;
import android.database.Cursor;
import android.icu.text.Transliterator;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.contact.IOnlineContact;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.contact.IYWDBContact;
import com.alibaba.mobileim.gingko.presenter.contact.IWxContact;
import com.alibaba.mobileim.lib.model.provider.ContactsConstract.WXContacts;
import com.alibaba.mobileim.utility.AccountInfoTools;

import java.util.Locale;

/**
 * A user the account knows, as a row of ContactsConstract.WXContacts: a friend (type 1) or a
 * stranger (type 0), known by its long user id (prefix + user id).
 */
public class Contact implements IWxContact, IYWDBContact, IOnlineContact {

    private static Transliterator sToLatin;

    private String mLid;
    private String mUserName;
    private String mRemarkName;
    private String mAvatarPath;
    private long mGroupId;
    private int mType;
    private String mShortPinyins;
    private String mPinyins;
    /** 0 online; offline (1) until the status is fetched. Not kept in the database. */
    private int mOnlineStatus = 1;

    public Contact(String lid) {
        mLid = lid;
    }

    /**
     * The contact of the cursor's current row.
     */
    public Contact(Cursor cursor) {
        mLid = cursor.getString(cursor.getColumnIndex(WXContacts.USER_ID));
        mUserName = cursor.getString(cursor.getColumnIndex(WXContacts.USER_NAME));
        mRemarkName = cursor.getString(cursor.getColumnIndex(WXContacts.REMARK_NAME));
        mAvatarPath = cursor.getString(cursor.getColumnIndex(WXContacts.AVATAR_PATH));
        mGroupId = cursor.getLong(cursor.getColumnIndex(WXContacts.GROUP_ID));
        mType = cursor.getInt(cursor.getColumnIndex(WXContacts.TYPE));
        mShortPinyins = cursor.getString(cursor.getColumnIndex(WXContacts.SHORT_PINYINS));
        mPinyins = cursor.getString(cursor.getColumnIndex(WXContacts.PINYINS));
    }

    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put(WXContacts.USER_ID, mLid);
        values.put(WXContacts.USER_NAME, mUserName);
        values.put(WXContacts.REMARK_NAME, mRemarkName);
        values.put(WXContacts.AVATAR_PATH, mAvatarPath);
        values.put(WXContacts.GROUP_ID, mGroupId);
        values.put(WXContacts.TYPE, mType);
        values.put(WXContacts.SHORT_PINYINS, mShortPinyins);
        values.put(WXContacts.PINYINS, mPinyins);
        return values;
    }

    /**
     * The long user id.
     */
    public String getLid() {
        return mLid;
    }

    @Override
    public String getUserId() {
        return AccountUtils.getShortUserID(mLid);
    }

    @Override
    public String getAppKey() {
        return AccountInfoTools.getAppkeyFromUserId(mLid);
    }

    /**
     * The remark, else the nick, else the user id.
     */
    @Override
    public String getShowName() {
        if (!TextUtils.isEmpty(mRemarkName)) {
            return mRemarkName;
        }
        if (!TextUtils.isEmpty(mUserName)) {
            return mUserName;
        }
        return getUserId();
    }

    @Override
    public String getAvatarPath() {
        return mAvatarPath;
    }

    /**
     * The nick.
     */
    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String userName) {
        mUserName = userName;
    }

    public String getRemarkName() {
        return mRemarkName;
    }

    public void setRemarkName(String remarkName) {
        mRemarkName = remarkName;
    }

    public long getGroupId() {
        return mGroupId;
    }

    public void setGroupId(long groupId) {
        mGroupId = groupId;
    }

    /**
     * 1 for a friend, 0 for a stranger.
     */
    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    /**
     * Keeps nothing: nothing reads back whether a contact is a shopping guide.
     */
    public void setSpecialIdentity(int specialIdentity) {
    }

    /**
     * Keeps nothing: nothing reads back how the account receives the contact's messages.
     */
    public void setMsgRecFlag(int msgRecFlag) {
    }

    @Override
    public int getOnlineStatus() {
        return mOnlineStatus;
    }

    public void setOnlineStatus(int onlineStatus) {
        mOnlineStatus = onlineStatus;
    }

    /**
     * The first letter of each syllable of the show name's pinyin, null before generateSpell.
     */
    public String getShortPinyins() {
        return mShortPinyins;
    }

    /**
     * The upper-case first letter of the show name's pinyin, null before generateSpell.
     */
    public String getFirstChar() {
        if (TextUtils.isEmpty(mPinyins)) {
            return null;
        }
        return mPinyins.substring(0, 1).toUpperCase(Locale.ENGLISH);
    }

    /**
     * Makes the pinyin of the show name (Chinese characters spelt in Latin letters), e.g. "王小明"
     * gives "wangxiaoming" and the short pinyins "wxm".
     */
    public void generateSpell() {
        String latin = toLatin(getShowName());
        StringBuilder pinyins = new StringBuilder();
        StringBuilder shortPinyins = new StringBuilder();
        for (String syllable : latin.toLowerCase(Locale.ENGLISH).trim().split("\\s+")) {
            if (syllable.length() > 0) {
                pinyins.append(syllable);
                shortPinyins.append(syllable.charAt(0));
            }
        }
        mPinyins = pinyins.toString();
        mShortPinyins = shortPinyins.toString();
    }

    private static synchronized String toLatin(String text) {
        if (text == null) {
            return "";
        }
        if (sToLatin == null) {
            sToLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        return sToLatin.transliterate(text);
    }
}
