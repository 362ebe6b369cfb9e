/*
 * Collects the crop settings in one Bundle and launches CropActivity with it. of() sets the input
 * and output Uris, the chained setters add more keys, setOptions merges in a separately built
 * Options bundle, and start() copies everything into the Intent extras. Each key is EXTRA_PREFIX
 * plus a suffix, so the crop side must read exactly the same spelling, including "ShowCropCirCle".
 */
package com.soldalin.party.ui.module.album.crop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Builds the "com.yalantis.ucrop." extras that CropActivity reads and starts it for result with
 * request code 69; the crop answers RESULT_OK with the output Uri, or result code 96 on error.
 */
public class CropBuilder
{
    public static final int REQUEST_CROP = 69;

    private static final String EXTRA_PREFIX = "com.yalantis.ucrop";

    /**
     * The builder owns this bundle and start() hands it to the Intent, so a key that is set twice
     * keeps its last value.
     */
    private final Bundle cropOptionsBundle = new Bundle();

    private CropBuilder(Uri source, Uri destination)
    {
        cropOptionsBundle.putParcelable(EXTRA_PREFIX + ".InputUri", source);
        cropOptionsBundle.putParcelable(EXTRA_PREFIX + ".OutputUri", destination);
    }

    /**
     * @param source      图片原始Uri
     * @param destination 裁剪结果保存的Uri
     */
    public static CropBuilder of(Uri source, Uri destination)
    {
        return new CropBuilder(source, destination);
    }

    /**
     * 圆形裁剪（头像）：标题改为编辑头像，并显示圆形裁剪框
     */
    public CropBuilder setCircle(boolean isCircle)
    {
        // One flag sets both keys, so the circle mode and the circular frame can't be set
        // separately through this builder.
        cropOptionsBundle.putBoolean(EXTRA_PREFIX + ".IsCircle", isCircle);
        cropOptionsBundle.putBoolean(EXTRA_PREFIX + ".ShowCropCirCle", isCircle);
        return this;
    }

    /**
     * 裁剪框宽高比，例如 614 x 286
     */
    public CropBuilder setMaxSize(int width, int height)
    {
        // The values are stored as floats and only their ratio matters, so 614 x 286 and 307 x 143
        // give the same frame shape.
        cropOptionsBundle.putFloat(EXTRA_PREFIX + ".AspectRatioX", width);
        cropOptionsBundle.putFloat(EXTRA_PREFIX + ".AspectRatioY", height);
        return this;
    }

    /**
     * 裁剪结果图片的最大宽高
     */
    public CropBuilder setMaxResultSize(int width, int height)
    {
        // Unlike setMaxSize, these are ints and limit the pixel size of the saved image.
        cropOptionsBundle.putInt(EXTRA_PREFIX + ".MaxSizeX", width);
        cropOptionsBundle.putInt(EXTRA_PREFIX + ".MaxSizeY", height);
        return this;
    }

    public CropBuilder setOptions(Options options)
    {
        // putAll copies only the entries present now, so later changes to the Options are not
        // seen; its keys never overlap the builder's own.
        cropOptionsBundle.putAll(options.getOptionBundle());
        return this;
    }

    public void start(Activity activity)
    {
        Intent intent = new Intent(activity, CropActivity.class);
        intent.putExtras(cropOptionsBundle);
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    /**
     * 裁剪界面的显示选项
     */
    public static class Options
    {
        /**
         * The setters return void, so fill an Options object one statement at a time and then pass
         * it to setOptions.
         */
        private final Bundle optionBundle = new Bundle();

        Bundle getOptionBundle()
        {
            return optionBundle;
        }

        /** 是否可自由拖动裁剪框 */
        public void setFreeStyleCrop(boolean enable)
        {
            optionBundle.putBoolean(EXTRA_PREFIX + ".FreeStyleCrop", enable);
        }

        public void setShowCropGrid(boolean show)
        {
            optionBundle.putBoolean(EXTRA_PREFIX + ".ShowCropGrid", show);
        }

        public void setToolbarColor(int color)
        {
            optionBundle.putInt(EXTRA_PREFIX + ".ToolbarColor", color);
        }

        /** 裁剪框线宽，单位像素 */
        public void setCropFrameStrokeWidth(int width)
        {
            optionBundle.putInt(EXTRA_PREFIX + ".CropFrameStrokeWidth", width);
        }

        public void setHideBottomControls(boolean hide)
        {
            optionBundle.putBoolean(EXTRA_PREFIX + ".HideBottomControls", hide);
        }

        /** 框外遮罩是否为圆形 */
        public void setCircleDimmed(boolean isCircle)
        {
            optionBundle.putBoolean(EXTRA_PREFIX + ".CircleDimmedLayer", isCircle);
        }
    }
}
