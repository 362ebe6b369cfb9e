/*
 * Crop screen that loads an input image into a uCrop view, lets the user scale and rotate it, and
 * writes the crop to an output URI. All of its settings come from intent extras under uCrop key
 * names, read in processOptions. initData runs in a fixed order: setupViews first, because
 * processOptions writes to the views it finds, then setImageData, and setAllowedGestures last,
 * because it reads the gesture array that processOptions may have replaced. Each outcome ends the
 * activity through setResultUri (RESULT_OK) or setResultError (code 96).
 */
package com.soldalin.party.ui.module.album.crop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;

import com.soldalin.party.R;
import com.soldalin.party.ui.module.base.BaseActivity;
import com.soldalin.party.ui.titlebar.SubPublishTitleBar;
import com.soldalin.party.ui.titlebar.TitleBarConfig;
import com.yalantis.ucrop.callback.BitmapCropCallback;
import com.yalantis.ucrop.model.AspectRatio;
import com.yalantis.ucrop.view.GestureCropImageView;
import com.yalantis.ucrop.view.OverlayView;
import com.yalantis.ucrop.view.TransformImageView;
import com.yalantis.ucrop.view.UCropView;

import java.util.ArrayList;

public class CropActivity extends BaseActivity
{
    /**
     * Compression format for output image, if not provided will be set default
     */
    public static final Bitmap.CompressFormat DEFAULT_COMPRESS_FORMAT = Bitmap.CompressFormat.JPEG;
    /**
     * cropView, cropImageView and overlayView all stay null until setupViews runs.
     */
    private UCropView cropView;

    /**
     * Compression format for output image, if not provided will be set default
     */
    private Bitmap.CompressFormat compressFormat = DEFAULT_COMPRESS_FORMAT;

    /**
     * Compression rate
     */
    private int compressQuality = 90;
    /**
     * Transforms the image and does the cropping itself; it is used by the options, the rotate and
     * reset buttons, and the save.
     */
    private GestureCropImageView cropImageView;
    private OverlayView overlayView;
    // Gesture modes: 1 = scale, 2 = rotate, 3 = all
    private int[] allowedGestures = new int[]{1, 2, 3};
    /**
     * Tint applied to the logo image in setupViews, taken from the logo color extra or the default
     * logo color resource.
     */
    private int logoColor;
    /**
     * Load events from the crop image view: success fades the view in, and failure reports an
     * error and closes the screen.
     */
    private TransformImageView.TransformImageListener mImageListener = new TransformImageView.TransformImageListener()
    {
        @Override
        public void onLoadComplete()
        {
            // Animates the crop view to full opacity over 300 ms, then the loading shown in
            // initData is hidden.
            cropView.animate().alpha(1).setDuration(300)
                    .setInterpolator(new AccelerateInterpolator());
            hideLoading();
        }

        @Override
        public void onLoadFailure(Exception e)
        {
            // The loading indicator is hidden before the error result is set and the activity
            // finishes, so a failed load never leaves the spinner running.
            hideLoading();
            setResultError(e);
            finish();
        }

        @Override
        public void onRotate(float currentAngle)
        {

        }

        @Override
        public void onScale(float currentScale)
        {

        }
    };

    /**
     * Target of the title bar's right button set in onTitleBarCreated.
     */
    private void onSaveClicked(View v)
    {
        cropAndSaveImage();
    }

    private void onRotateClicked(Object object)
    {
        rotateByAngle(90);
    }


    /**
     * Zooming to the max scale and then out to the min scale leaves the image at min scale;
     * resetRotation then undoes the angle.
     */
    private void onResetClicked(Object object){
        cropImageView.zoomInImage(cropImageView.getMaxScale());
        cropImageView.zoomOutImage(cropImageView.getMinScale());
        resetRotation();
    }


    /**
     * Reads every crop option from the intent and applies it to cropImageView and overlayView, so
     * both views must exist before this runs.
     */
    private void processOptions(Intent intent)
    {
        // Crop image view options
        String compressionFormatName = intent.getStringExtra("com.yalantis.ucrop.CompressionFormatName");
        Bitmap.CompressFormat compressFormat = null;
        if (!TextUtils.isEmpty(compressionFormatName))
        {
            // valueOf throws IllegalArgumentException for a name that is not a CompressFormat
            // constant; a null or empty name keeps JPEG.
            compressFormat = Bitmap.CompressFormat.valueOf(compressionFormatName);
        }
        this.compressFormat = (compressFormat == null) ? DEFAULT_COMPRESS_FORMAT : compressFormat;

        this.compressQuality = intent.getIntExtra("com.yalantis.ucrop.CompressionQuality", 90);

        int[] allowedGestures = intent.getIntArrayExtra("com.yalantis.ucrop.AllowedGestures");
        // An array of any other length is ignored and the default {1, 2, 3} stays.
        if (allowedGestures != null && allowedGestures.length == 3)
        {
            this.allowedGestures = allowedGestures;
        }

        cropImageView.setMaxBitmapSize(intent.getIntExtra("com.yalantis.ucrop.MaxBitmapSize", 0));

        cropImageView.setMaxScaleMultiplier(intent.getFloatExtra("com.yalantis.ucrop.MaxScaleMultiplier", 10.0F));
        cropImageView.setImageToWrapCropBoundsAnimDuration(intent.getIntExtra("com.yalantis.ucrop.ImageToCropBoundsAnimDuration", 500));

        // Overlay view options
        overlayView.setFreestyleCropEnabled(intent.getBooleanExtra("com.yalantis.ucrop.FreeStyleCrop", false));

        overlayView.setDimmedColor(intent.getIntExtra("com.yalantis.ucrop.DimmedLayerColor", getResources().getColor(R.color.ucrop_color_default_dimmed)));
        // The circle dimmed layer is turned on when either the CircleDimmedLayer extra or the
        // ShowCropCirCle extra is true.
        overlayView.setCircleDimmedLayer(intent.getBooleanExtra("com.yalantis.ucrop.CircleDimmedLayer", false)
                || intent.getBooleanExtra("com.yalantis.ucrop.ShowCropCirCle", false));
        overlayView.setShowCropFrame(intent.getBooleanExtra("com.yalantis.ucrop.ShowCropFrame", true));
        overlayView.setCropFrameColor(intent.getIntExtra("com.yalantis.ucrop.CropFrameColor", getResources().getColor(R.color.ucrop_color_default_crop_frame)));
        overlayView.setCropFrameStrokeWidth(intent.getIntExtra("com.yalantis.ucrop.CropFrameStrokeWidth", getResources().getDimensionPixelSize(R.dimen.ucrop_default_crop_frame_stoke_width)));
        overlayView.setShowCropGrid(intent.getBooleanExtra("com.yalantis.ucrop.ShowCropGrid", true));
        overlayView.setCropGridRowCount(intent.getIntExtra("com.yalantis.ucrop.CropGridRowCount", 2));
        overlayView.setCropGridColumnCount(intent.getIntExtra("com.yalantis.ucrop.CropGridColumnCount", 2));
        overlayView.setCropGridColor(intent.getIntExtra("com.yalantis.ucrop.CropGridColor", getResources().getColor(R.color.ucrop_color_default_crop_grid)));
        overlayView.setCropGridStrokeWidth(intent.getIntExtra("com.yalantis.ucrop.CropGridStrokeWidth", getResources().getDimensionPixelSize(R.dimen.ucrop_default_crop_grid_stoke_width)));

        // Aspect ratio options
        float aspectRatioX = intent.getFloatExtra("com.yalantis.ucrop.AspectRatioX", 0.0F);
        float aspectRatioY = intent.getFloatExtra("com.yalantis.ucrop.AspectRatioY", 0.0F);

        int aspectRationSelectedByDefault = intent.getIntExtra("com.yalantis.ucrop.AspectRatioSelectedByDefault", 0);
        ArrayList<AspectRatio> aspectRatioList = intent.getParcelableArrayListExtra("com.yalantis.ucrop.AspectRatioOptions");

        // Explicit X and Y win when both are positive, e.g. 16 and 9 give 16 / 9 ≈ 1.78; otherwise
        // the listed ratio at the default index is used if that index is below the list size;
        // otherwise 0 is set.
        if (aspectRatioX > 0 && aspectRatioY > 0)
        {
            cropImageView.setTargetAspectRatio(aspectRatioX / aspectRatioY);
        } else if (aspectRatioList != null && aspectRationSelectedByDefault < aspectRatioList.size())
        {
            cropImageView.setTargetAspectRatio(aspectRatioList.get(aspectRationSelectedByDefault).getAspectRatioX() /
                    aspectRatioList.get(aspectRationSelectedByDefault).getAspectRatioY());
        } else
        {
            cropImageView.setTargetAspectRatio(0.0F);
        }

        // Result bitmap max size options
        int maxSizeX = intent.getIntExtra("com.yalantis.ucrop.MaxSizeX", 0);
        int maxSizeY = intent.getIntExtra("com.yalantis.ucrop.MaxSizeY", 0);

        // Both sizes must be positive; for example 800 by 0 leaves the view's own result size
        // limits unchanged.
        if (maxSizeX > 0 && maxSizeY > 0)
        {
            cropImageView.setMaxResultImageSizeX(maxSizeX);
            cropImageView.setMaxResultImageSizeY(maxSizeY);
        }
    }


    private void resetRotation()
    {
        // Rotating by the negative of the current angle returns it to 0; at 90 degrees this
        // rotates by -90.
        cropImageView.postRotate(-cropImageView.getCurrentAngle());
        // After the turn the image is refitted to the crop bounds; the same call follows
        // rotateByAngle.
        cropImageView.setImageToWrapCropBounds();
    }

    private void rotateByAngle(int angle)
    {
        cropImageView.postRotate(angle);
        cropImageView.setImageToWrapCropBounds();
    }


    private void setAllowedGestures(int tabPosition)
    {
        // The entry at tabPosition picks the gestures: 3 turns on both, 1 only scaling and 2 only
        // rotation. With the default array and position 0, only scaling is on, while the rotate
        // button still works because it calls postRotate directly.
        cropImageView.setScaleEnabled(allowedGestures[tabPosition] == 3 ||
                allowedGestures[tabPosition] == 1);
        cropImageView.setRotateEnabled(allowedGestures[tabPosition] == 3 ||
                allowedGestures[tabPosition] == 2);
    }

    private void setImageData(Intent intent)
    {
        Uri inputUri = intent.getParcelableExtra("com.yalantis.ucrop.InputUri");
        Uri outputUri = intent.getParcelableExtra("com.yalantis.ucrop.OutputUri");
        // Options are applied before the image URI is set, so the load uses them.
        processOptions(intent);

        // A missing input or output URI, or an exception from setImageUri, ends the activity with
        // an error result instead of showing an empty crop view.
        if (inputUri != null && outputUri != null)
        {
            try
            {
                cropImageView.setImageUri(inputUri, outputUri);
            } catch (Exception e)
            {
                setResultError(e);
                finish();
            }
        } else
        {
            setResultError(new NullPointerException(getString(R.string.crop_error_no_input_data)));
            finish();
        }
    }


    private void setupViews(Intent intent)
    {
        intent.getIntExtra("com.yalantis.ucrop.UcropColorWidgetActive", ContextCompat.getColor(this, R.color.ucrop_color_widget_active));
        logoColor = intent.getIntExtra("com.yalantis.ucrop.UcropLogoColor",
                ContextCompat.getColor(this, R.color.ucrop_color_default_logo));
        // The view lookups here must come before processOptions, which writes to cropImageView and
        // overlayView.
        cropView = ((UCropView) findViewById(R.id.partyCrop));
        cropImageView = cropView.getCropImageView();
        overlayView = cropView.getOverlayView();
        cropImageView.setTransformImageListener(mImageListener);

        ((ImageView) findViewById(R.id.ivPartyLogo)).setColorFilter(logoColor, PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    protected View createContentView(LayoutInflater from)
    {
        return from.inflate(R.layout.activity_crop, null);
    }


    @Override
    protected void onTitleBarCreated(TitleBarConfig barConfig)
    {
        Intent intent = getIntent();
        // The IsCircle extra chooses the title: the avatar title for circle crops and the poster
        // title otherwise.
        boolean isCircle = intent.getBooleanExtra("com.yalantis.ucrop.IsCircle", false);
        barConfig.setLayout(SubPublishTitleBar.create());
        barConfig.setCenterTextRes(isCircle ? R.string.title_edit_avatar : R.string.title_edit_poster);
        barConfig.setRightTextRes(R.string.dialog_sure);
        barConfig.setRightClickListener(this::onSaveClicked);
    }

    @Override
    protected void initViews(Bundle savedInstanceState)
    {

    }

    @Override
    protected void initData(Bundle bundle, View contentView)
    {
        // Loading is shown before the image is set; mImageListener or the error paths hide it.
        showLoading();

        Intent intent = getIntent();
        setupViews(intent);
        setImageData(intent);
        // Runs after setImageData because processOptions may replace allowedGestures.
        setAllowedGestures(0);
    }

    @Override
    protected void initListeners()
    {
        // Each tap on tvRotate turns the image by 90 degrees; tvReduction resets scale and
        // rotation.
        clicks(findViewById2(R.id.tvRotate)).subscribe(this::onRotateClicked);
        clicks(findViewById2(R.id.tvReduction)).subscribe(this::onResetClicked);
    }

    /**
     * Crops the image and saves it to the output Uri
     */
    protected void cropAndSaveImage()
    {

        // Loading stays up while the crop is saved, and both callback branches hide it before
        // finishing.
        showLoading();

        cropImageView.cropAndSaveImage(compressFormat, compressQuality, new BitmapCropCallback()
        {
            @Override
            public void onBitmapCropped(Uri resultUri, int offsetX, int offsetY)
            {
                hideLoading();
                // The result carries the view's target aspect ratio and the two offsets the crop
                // callback returned.
                setResultUri(resultUri, cropImageView.getTargetAspectRatio(), offsetX, offsetY);
                finish();
            }

            @Override
            public void onCropFailure(Throwable t)
            {
                hideLoading();
                setResultError(t);
                finish();
            }
        });
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // cropImageView is only set in setupViews, so the null check covers onStop running before
        // it is assigned.
        if (cropImageView != null)
        {
            cropImageView.cancelAllAnimations();
        }
    }


    /**
     * Sends the crop error result. It will be transmitted to the source Activity via {@code startActivityForResult}
     */
    protected void setResultError(Throwable throwable)
    {
        // Result code 96 is the code SingleSelectGalleryView treats as a crop error and answers
        // with a toast; the throwable travels under the Error extra.
        setResult(96, new Intent().putExtra("com.yalantis.ucrop.Error", throwable));
    }

    /**
     * Sends the crop image Uri result. It will be transmitted to the source Activity via {@code startActivityForResult}
     *
     * @param uri - result Uri
     */
    protected void setResultUri(Uri uri, float resultAspectRatio, int offsetX, int offsetY)
    {
        // RESULT_OK with the URI under the OutputUri key, the key SingleSelectGalleryView reads
        // back when cropFile is null; offsetX and offsetY are stored under the ImageWidth and
        // ImageHeight keys.
        setResult(RESULT_OK, new Intent()
                .putExtra("com.yalantis.ucrop.OutputUri", uri)
                .putExtra("com.yalantis.ucrop.CropAspectRatio", resultAspectRatio)
                .putExtra("com.yalantis.ucrop.ImageWidth", offsetX)
                .putExtra("com.yalantis.ucrop.ImageHeight", offsetY));
    }

}
