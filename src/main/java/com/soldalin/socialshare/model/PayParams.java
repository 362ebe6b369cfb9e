/*
 * Holds one order's payment fields as public strings and parcels them so they can travel in an
 * Intent, writing and reading them in one fixed order.
 */
package com.soldalin.socialshare.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * WeChat Pay parameters of one prepaid order, as the server signed them.
 */
public class PayParams implements Parcelable {
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    /**
     * The timestamp is a String like the rest, so no number conversion happens here.
     */
    public String timeStamp;
    public String packageValue;
    public String sign;

    /**
     * An empty constructor, because callers set the public fields directly.
     */
    public PayParams() {
    }

    /**
     * Field order must mirror writeToParcel; a mismatch would put each value into the wrong field.
     */
    protected PayParams(Parcel in) {
        partnerId = in.readString();
        prepayId = in.readString();
        nonceStr = in.readString();
        timeStamp = in.readString();
        packageValue = in.readString();
        sign = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(partnerId);
        dest.writeString(prepayId);
        dest.writeString(nonceStr);
        dest.writeString(timeStamp);
        dest.writeString(packageValue);
        dest.writeString(sign);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PayParams> CREATOR = new Creator<PayParams>() {
        @Override
        public PayParams createFromParcel(Parcel in) {
            return new PayParams(in);
        }

        @Override
        public PayParams[] newArray(int size) {
            return new PayParams[size];
        }
    };
}
