/*
 * Holds a push message that Gson decodes from short JSON keys, with an optional nested message
 * under ex. The transient receiverActivity is skipped by both Gson and parcelling, so it must be
 * set again after either. Parcelling writes title, content, uId, typeId, type, params, messageId,
 * then ex, and the Parcel constructor reads them in the same order, going through CREATOR again
 * for a nested ex.
 */
package com.soldalin.party.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PushMessage implements Parcelable
{
    @SerializedName("p")
    public String params;
    @SerializedName("h")
    public String title;

    @SerializedName("ex")
    public PushMessage ex;
    @SerializedName("u")
    public String uId;
    @SerializedName("v")
    public int typeId;
    @SerializedName("m")
    public String messageId;
    @SerializedName("t")
    public int type;
    /**
     * 标记该消息是要发送给谁的
     */
    public transient String receiverActivity;

    @SerializedName("c")
    public String content;

    public PushMessage()
    {
    }

    /**
     * Returns the nested message when there is one, otherwise this message itself.
     */
    public PushMessage getExtraMessage()
    {
        if (ex != null)
        {
            return ex;
        }
        ex = null;
        return this;
    }

    public boolean isReceiverActivity(String className)
    {
        // True when both are null, both are the same reference, or the strings are equal; a null
        // on only one side gives false.
        return receiverActivity == className || (className != null && receiverActivity != null && className.equals(receiverActivity));
    }


    protected PushMessage(Parcel in)
    {
        title = in.readString();
        content = in.readString();
        uId = in.readString();
        typeId = in.readInt();
        type = in.readInt();
        params = in.readString();
        messageId = in.readString();
        // readParcelable returns null when writeParcelable was given a null ex, so a message
        // without a nested one comes back with ex still null.
        ex = in.readParcelable(PushMessage.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(uId);
        dest.writeInt(typeId);
        dest.writeInt(type);
        dest.writeString(params);
        dest.writeString(messageId);
        dest.writeParcelable(ex, flags);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public static final Creator<PushMessage> CREATOR = new Creator<PushMessage>()
    {
        @Override
        public PushMessage createFromParcel(Parcel in)
        {
            return new PushMessage(in);
        }

        @Override
        public PushMessage[] newArray(int size)
        {
            return new PushMessage[size];
        }
    };
}
