package com.alibaba.mobileim.utility;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.channel.util.AccountUtils;

/**
 * The logged-in account a screen or task works for: its core, its kit and its ids. Screens hand
 * it on in intents ("user_context"); a copy read from a Parcel keeps the ids and finds the core
 * again through YWAPI by the long user id.
 */
public class UserContext implements Parcelable {

    private YWIMCore mIMCore;
    private String mLongUserId;

    public UserContext(YWIMCore imCore) {
        mIMCore = imCore;
    }

    private UserContext(Parcel in) {
        mLongUserId = in.readString();
    }

    public synchronized YWIMCore getIMCore() {
        if (mIMCore == null && mLongUserId != null) {
            mIMCore = YWAPI.createIMCore(AccountUtils.getShortUserID(mLongUserId),
                    AccountInfoTools.getAppkeyFromUserId(mLongUserId));
        }
        return mIMCore;
    }

    /**
     * The kit (a YWIMKit) of the account, made by YWAPI when the account has none yet; null before
     * the core knows the account.
     */
    public Object getIMKit() {
        String longUserId = getLongUserId();
        return longUserId == null ? null : YWAPI.getIMKitInstance(AccountUtils.getShortUserID(longUserId),
                AccountInfoTools.getAppkeyFromUserId(longUserId));
    }

    /**
     * The long id (prefix + user id) of the account, null before the core knows it.
     */
    public String getLongUserId() {
        if (mIMCore != null) {
            return mIMCore.getLongLoginUserId();
        }
        return mLongUserId;
    }

    /**
     * The account's id in its Taobao ("cntaobao") form, as the AMP service knows the user.
     */
    public String getUserIdForAMPSdk() {
        return AccountUtils.hupanIdToTbId(getLongUserId());
    }

    /**
     * The app id the SDK was prepared with.
     */
    public int getAppid() {
        return YWChannel.getAppId();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getLongUserId());
    }

    public static final Creator<UserContext> CREATOR = new Creator<UserContext>() {
        @Override
        public UserContext createFromParcel(Parcel in) {
            return new UserContext(in);
        }

        @Override
        public UserContext[] newArray(int size) {
            return new UserContext[size];
        }
    };
}
