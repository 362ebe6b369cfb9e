/*
 * Holds a poster title option with its id, name and a selection flag. Parcelling writes postTitle,
 * postTitleId, then isSelect as a byte, and the Parcel constructor reads them in that same order.
 */
package com.soldalin.party.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 创建活动 poster 标题item
 */
public class PosterTitleItem implements Parcelable
{
    @SerializedName("id")
    public String postTitleId;
    @SerializedName("name")
    public String postTitle;

    public boolean isSelect; // 用来记录是否选中
    /**
     * Overloads rather than overrides Object.equals, so collections still compare by identity. It
     * matches by id only and is false when either id is null.
     */
    public boolean equals(PosterTitleItem item)
    {
        return postTitleId != null && (item != null && postTitleId.equals(item.postTitleId));
    }

    public PosterTitleItem()
    {
    }

    protected PosterTitleItem(Parcel in)
    {
        postTitle = in.readString();
        postTitleId = in.readString();
        // Any nonzero byte reads as true; writeToParcel writes only 1 or 0.
        isSelect = in.readByte() != 0;
    }

    public static final Creator<PosterTitleItem> CREATOR = new Creator<PosterTitleItem>()
    {
        @Override
        public PosterTitleItem createFromParcel(Parcel in)
        {
            return new PosterTitleItem(in);
        }

        @Override
        public PosterTitleItem[] newArray(int size)
        {
            return new PosterTitleItem[size];
        }
    };

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(postTitle);
        dest.writeString(postTitleId);
        dest.writeByte((byte) (isSelect ? 1 : 0));
    }
}
