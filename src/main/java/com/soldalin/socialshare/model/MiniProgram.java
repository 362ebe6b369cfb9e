/*
 * Carries the target of a mini-program launch between components as a Parcelable, writing and
 * reading its three fields in one fixed order.
 */
package com.soldalin.socialshare.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * WeChat mini program to open: its original id, page path and type (0 release, 1 test, 2 preview).
 */
public class MiniProgram implements Parcelable {
    public String userName;
    public String path;
    public int miniprogramType;

    public MiniProgram(String userName, String path, int miniprogramType) {
        this.userName = userName;
        this.path = path;
        this.miniprogramType = miniprogramType;
    }

    /**
     * Reads must follow writeToParcel's order exactly; reordering either side would shift every
     * later field.
     */
    protected MiniProgram(Parcel in) {
        userName = in.readString();
        path = in.readString();
        miniprogramType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userName);
        dest.writeString(path);
        dest.writeInt(miniprogramType);
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    /**
     * Android looks up this static CREATOR to rebuild instances from a Parcel, for example one
     * taken from Intent extras.
     */
    public static final Creator<MiniProgram> CREATOR = new Creator<MiniProgram>() {
        @Override
        public MiniProgram createFromParcel(Parcel in) {
            return new MiniProgram(in);
        }

        @Override
        public MiniProgram[] newArray(int size) {
            return new MiniProgram[size];
        }
    };
}
