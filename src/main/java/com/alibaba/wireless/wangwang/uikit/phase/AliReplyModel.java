/*
 * Wraps one phrase string as a Parcelable, so that lists of phrases can travel in fragment
 * argument Bundles.
 */
package com.alibaba.wireless.wangwang.uikit.phase;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One quick-reply phrase, carried to AliQuickReplyChildFragment in its arguments.
 */
public class AliReplyModel implements Parcelable {

    public String content;

    public AliReplyModel(String content) {
        this.content = content;
    }

    protected AliReplyModel(Parcel in) {
        // Reads fields in the order writeToParcel writes them; any new field must be added to both
        // at the same position.
        content = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
    }

    @Override
    public int describeContents() {
        // Zero, because no file descriptors are written.
        return 0;
    }

    public static final Creator<AliReplyModel> CREATOR = new Creator<AliReplyModel>() {
        @Override
        public AliReplyModel createFromParcel(Parcel in) {
            return new AliReplyModel(in);
        }

        @Override
        public AliReplyModel[] newArray(int size) {
            return new AliReplyModel[size];
        }
    };
}
