// Stand-in for the host photo picker's "send this image" request, passed between screens as a
// Parcelable extra.
package com.alibaba.wireless.photopicker.util;

import android.os.Parcel;
import android.os.Parcelable;

public class SendImageAction implements Parcelable {
    private String image;
    private boolean isOriginal;
    private String conversionId;
    private boolean isTrible;

    public SendImageAction() {
    }

    private SendImageAction(Parcel in) {
        image = in.readString();
        isOriginal = in.readInt() != 0;
        conversionId = in.readString();
        isTrible = in.readInt() != 0;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIsOriginal(boolean isOriginal) {
        this.isOriginal = isOriginal;
    }

    public void setConversionId(String conversionId) {
        this.conversionId = conversionId;
    }

    public void setIsTrible(boolean isTrible) {
        this.isTrible = isTrible;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(image);
        dest.writeInt(isOriginal ? 1 : 0);
        dest.writeString(conversionId);
        dest.writeInt(isTrible ? 1 : 0);
    }

    public static final Creator<SendImageAction> CREATOR = new Creator<SendImageAction>() {
        @Override
        public SendImageAction createFromParcel(Parcel in) {
            return new SendImageAction(in);
        }

        @Override
        public SendImageAction[] newArray(int size) {
            return new SendImageAction[size];
        }
    };
}
