/*
 * Parcelable holder for a ticket id and an int c, so that it can travel inside Intents and
 * Bundles.
 */
package com.soldalin.party.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SelectTicketInfo implements Parcelable {

    @SerializedName("id")
    public String id;

    @SerializedName("c")
    public int c;

    public SelectTicketInfo(String id, int c) {
        this.id = id;
        this.c = c;
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes id and then c. The Parcel constructor must read them back in the same order, or the
     * values land in the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeInt(this.c);
    }

    protected SelectTicketInfo(Parcel in) {
        this.id = in.readString();
        this.c = in.readInt();
    }

    /**
     * Android looks up this static CREATOR field to rebuild single instances and arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<SelectTicketInfo> CREATOR = new Parcelable.Creator<SelectTicketInfo>() {
        @Override
        public SelectTicketInfo createFromParcel(Parcel source) {
            return new SelectTicketInfo(source);
        }

        @Override
        public SelectTicketInfo[] newArray(int size) {
            return new SelectTicketInfo[size];
        }
    };
}
