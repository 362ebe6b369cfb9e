/*
 * Carries a mini program's ID, page path and type, filled either by Gson or by the constructor,
 * and turns them into the share library's MiniProgram. It is Parcelable so it can travel in an
 * Intent or Bundle. writeToParcel and the Parcel constructor must write and read the same three
 * fields in the same order: programId, path, then miniprogramType.
 */
package com.soldalin.party.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.soldalin.socialshare.model.MiniProgram;

public class MiniProgramModel implements Parcelable
{
    @SerializedName("miniprogramType")
    public int miniprogramType;
    @SerializedName("path")
    public String path;// String //小程序页面路径
    @SerializedName("programId")
    public String programId; // String //小程序ID


    public MiniProgramModel(String programId, String path, int miniprogramType)
    {
        this.programId = programId;
        this.path = path;
        this.miniprogramType = miniprogramType;
    }

    /**
     * Builds a new MiniProgram from the current field values on each call, so later field changes
     * show up in the next result.
     */
    public MiniProgram getMiniProgram()
    {
        return new MiniProgram(programId, path, miniprogramType);
    }

    protected MiniProgramModel(Parcel in)
    {
        programId = in.readString();
        path = in.readString();
        miniprogramType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(programId);
        dest.writeString(path);
        dest.writeInt(miniprogramType);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Android uses this to rebuild instances from a Parcel; newArray only allocates an empty array
     * of the requested size.
     */
    public static final Creator<MiniProgramModel> CREATOR = new Creator<MiniProgramModel>()
    {
        @Override
        public MiniProgramModel createFromParcel(Parcel in)
        {
            return new MiniProgramModel(in);
        }

        @Override
        public MiniProgramModel[] newArray(int size)
        {
            return new MiniProgramModel[size];
        }
    };
}
