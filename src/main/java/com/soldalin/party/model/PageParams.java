/*
 * Holds one page navigation parameter: a key, a data string and a dataType tag shaped like 1&int.
 * The part before & marks a category, and the part after names the value type. NativePage carries
 * a list of these. Parcel order is key, dataType, data in both directions.
 */
package com.soldalin.party.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PageParams implements Parcelable
{
    @SerializedName("data")
    public String data;
    @SerializedName("dataType")
    public String dataType; // 1&小写变量类型  1&int  1&boolean  1&。。。
    @SerializedName("key")
    public String key;

    private final static String SPLITE = "&";
    private final static String TYPE_SERIALIZABLE = "1"; // 可序列化
    private final static String TYPE_PARCELABLE = "2"; // 可序列化

    public String getDataType()
    {
        // Returns the text after the first &, so 1&int gives int. dataType must be non-null and
        // contain &; otherwise this throws NullPointerException or ArrayIndexOutOfBoundsException.
        return dataType.split(SPLITE)[1];
    }

    /**
     * 是否可序列化
     */
    public boolean isParcelable()
    {
        // Checks only the leading text, so a tag such as 2&... counts here and 1&... counts in
        // isSerializable; no tag can match both.
        return dataType.startsWith(TYPE_PARCELABLE);
    }

    /**
     * 是否可序列化
     */
    public boolean isSerializable()
    {
        return dataType.startsWith(TYPE_SERIALIZABLE);
    }


    public PageParams()
    {
    }

    protected PageParams(Parcel in)
    {
        key = in.readString();
        dataType = in.readString();
        data = in.readString();
    }

    public static final Creator<PageParams> CREATOR = new Creator<PageParams>()
    {
        @Override
        public PageParams createFromParcel(Parcel in)
        {
            return new PageParams(in);
        }

        @Override
        public PageParams[] newArray(int size)
        {
            return new PageParams[size];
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
        dest.writeString(key);
        dest.writeString(dataType);
        dest.writeString(data);
    }
}
