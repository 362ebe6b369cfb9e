/*
 * Describes an in-app navigation target: a class name or system action, whether login is required,
 * whether the current page should close, and a list of PageParams. The flags arrive as ints from
 * JSON and count as true only when equal to 1. Parcelling writes className, needLogin, closePage,
 * then params, and the Parcel constructor reads them back in that exact order.
 */
package com.soldalin.party.model;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 跳转至app内部
 */
public class NativePage implements Parcelable
{


    @SerializedName("closePage")
    // int 是否需要关闭当前页
    private int closePage;
    @SerializedName("className")
    public String className;
    // 类名，或系统自带的action（此时params中只取第一个值）
    @SerializedName("needLogin")
    public int needLogin;   //int 是否需要用户登陆才能使用
    @SerializedName("params")
    public List<PageParams> params;  //   页面跳转参数

    public boolean isNeedLogin()
    {
        return needLogin == 1;
    }

    public boolean isSystemWeb()
    {
        // True only for the view action with a non-null first parameter; for example, params
        // [null, p] gives false, because only entry 0 is checked.
        return Intent.ACTION_VIEW.equals(className) && params != null && !params.isEmpty() && params.get(0) != null;
    }

    public boolean needClosePage()
    {
        return closePage == 1;
    }


    public NativePage()
    {
    }

    protected NativePage(Parcel in)
    {
        className = in.readString();
        needLogin = in.readInt();
        closePage = in.readInt();
        // Rebuilds the list through PageParams.CREATOR, matching the writeTypedList call in
        // writeToParcel.
        params = in.createTypedArrayList(PageParams.CREATOR);
    }

    public static final Creator<NativePage> CREATOR = new Creator<NativePage>()
    {
        @Override
        public NativePage createFromParcel(Parcel in)
        {
            return new NativePage(in);
        }

        @Override
        public NativePage[] newArray(int size)
        {
            return new NativePage[size];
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
        dest.writeString(className);
        dest.writeInt(needLogin);
        dest.writeInt(closePage);
        dest.writeTypedList(params);
    }
}
