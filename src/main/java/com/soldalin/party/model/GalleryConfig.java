/*
 * Carries the options of one photo pick from the caller to GalleryPickActivity. A fluent builder
 * fills the fields, start packs the config into the activity's arguments, and Parcelable lets it
 * cross into that activity. The picked paths are gathered in resultList on the same object, which
 * travels with it through the parcel.
 */
package com.soldalin.party.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.soldalin.party.ui.module.album.GalleryPickActivity;
import com.soldalin.party.utils.ActivityNavigator;

import java.util.ArrayList;

/**
 * 图片选择配置：单选/多选、裁剪、回传数据；start 打开 GalleryPickActivity。
 */
public class GalleryConfig implements Parcelable
{
    private boolean multiSelect;
    /**
     * One picture unless multiSelect sets another number.
     */
    private int maxSize = 1;
    private boolean crop;
    private int maxWidth;
    private int maxHeight;
    private boolean circle;
    private String extraData;
    /**
     * By default the camera entry is shown and GIFs are hidden. No setter changes either; only the
     * parcel constructor can.
     */
    private boolean showCamera = true;
    private boolean showGif;
    /**
     * Starts empty rather than null, so callers can add to it at once. A parcel written with a
     * null list reads back as null here.
     */
    private ArrayList<String> resultList = new ArrayList<>();

    /**
     * Starts the builder chain; it is the same as calling the public constructor.
     */
    public static GalleryConfig create()
    {
        return new GalleryConfig();
    }

    public GalleryConfig()
    {
    }

    /**
     * @param multiSelect 是否多选
     * @param maxSize     多选时最多可选数目
     */
    public GalleryConfig multiSelect(boolean multiSelect, int maxSize)
    {
        this.multiSelect = multiSelect;
        // maxSize is stored even when multiSelect is false, and getMaxSize returns it as given.
        this.maxSize = maxSize;
        return this;
    }

    /**
     * @param crop      单选后是否裁剪
     * @param maxWidth  裁剪输出宽
     * @param maxHeight 裁剪输出高
     * @param circle    是否圆形裁剪框
     */
    public GalleryConfig crop(boolean crop, int maxWidth, int maxHeight, boolean circle)
    {
        this.crop = crop;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.circle = circle;
        return this;
    }

    /**
     * 原样回传给 GalleryEvent 的数据，用来区分调用方
     */
    public GalleryConfig setExtraData(String extraData)
    {
        this.extraData = extraData;
        return this;
    }

    public boolean start(Context context)
    {
        // Returns whatever ActivityNavigator reports for the start. The config reaches the
        // activity through createArguments.
        return ActivityNavigator.startActivityWithBundle(context, GalleryPickActivity.class, GalleryPickActivity.createArguments(this));
    }

    public boolean isMultiSelect()
    {
        return multiSelect;
    }

    public int getMaxSize()
    {
        return maxSize;
    }

    public boolean isCrop()
    {
        return crop;
    }

    public int getMaxWidth()
    {
        return maxWidth;
    }

    public int getMaxHeight()
    {
        return maxHeight;
    }

    public boolean isCircle()
    {
        return circle;
    }

    public String getExtraData()
    {
        return extraData;
    }

    public boolean isShowCamera()
    {
        return showCamera;
    }

    public boolean isShowGif()
    {
        return showGif;
    }

    /**
     * 已选图片路径，选择过程中直接修改
     */
    public ArrayList<String> getResultList()
    {
        return resultList;
    }

    /**
     * Read order must match writeToParcel.
     */
    protected GalleryConfig(Parcel in)
    {
        // Each boolean travels as one byte, written as 1 or 0; any non-zero byte reads back as
        // true.
        multiSelect = in.readByte() != 0;
        maxSize = in.readInt();
        crop = in.readByte() != 0;
        maxWidth = in.readInt();
        maxHeight = in.readInt();
        circle = in.readByte() != 0;
        extraData = in.readString();
        showCamera = in.readByte() != 0;
        showGif = in.readByte() != 0;
        // The list is last in both directions. A new field must go at the same position here and
        // in writeToParcel.
        resultList = in.createStringArrayList();
    }

    public static final Creator<GalleryConfig> CREATOR = new Creator<GalleryConfig>()
    {
        @Override
        public GalleryConfig createFromParcel(Parcel in)
        {
            return new GalleryConfig(in);
        }

        @Override
        public GalleryConfig[] newArray(int size)
        {
            return new GalleryConfig[size];
        }
    };

    @Override
    public int describeContents()
    {
        // No field holds a file descriptor, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeByte((byte) (multiSelect ? 1 : 0));
        dest.writeInt(maxSize);
        dest.writeByte((byte) (crop ? 1 : 0));
        dest.writeInt(maxWidth);
        dest.writeInt(maxHeight);
        dest.writeByte((byte) (circle ? 1 : 0));
        dest.writeString(extraData);
        dest.writeByte((byte) (showCamera ? 1 : 0));
        dest.writeByte((byte) (showGif ? 1 : 0));
        dest.writeStringList(resultList);
    }
}
