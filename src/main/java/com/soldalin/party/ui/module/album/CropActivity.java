/*
 * Crops an image with a uCrop GestureCropImageView and returns the saved result to the caller.
 * initData binds the crop views, applies options read from "com.yalantis.ucrop" intent extras,
 * hands the input and output URIs to the view and picks a gesture mode. The views must be bound
 * first, because applyCropOptions writes straight to them. The title bar's right button calls
 * cropImage, whose callback sets either RESULT_OK with the output URI and size or result code 96
 * with the error, and then finishes. Load failures reported by the view's listener take the same
 * error path.
 */
package com.soldalin.party.ui.module.album;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;

import com.soldalin.party.R;
import com.soldalin.party.ui.titlebar.SubPublishTitleBar;
import com.soldalin.party.ui.titlebar.TitleBarConfig;
import com.soldalin.party.ui.module.base.BaseActivity;
import com.yalantis.ucrop.callback.BitmapCropCallback;
import com.yalantis.ucrop.model.AspectRatio;
import com.yalantis.ucrop.view.GestureCropImageView;
import com.yalantis.ucrop.view.OverlayView;
import com.yalantis.ucrop.view.TransformImageView;
import com.yalantis.ucrop.view.UCropView;

import java.util.ArrayList;
import java.util.List;

public class CropActivity extends BaseActivity {

    /**
     * Used when the compression format extra is absent or empty.
     */
    public static final Bitmap.CompressFormat DEFAULT_COMPRESS_FORMAT = Bitmap.CompressFormat.JPEG;
    GestureCropImageView cropImageView;
    private OverlayView overlayView;
    private int logoColor;
    private int widgetColor;
    private List<ViewGroup> viewGroups = new ArrayList<>();
    private UCropView cropView;
    private Bitmap.CompressFormat compressFormat = DEFAULT_COMPRESS_FORMAT;
    /**
     * Default quality. applyCropOptions replaces it with the CompressionQuality extra, which also
     * defaults to 90.
     */
    private int compressQuality = 90;
    /**
     * Gesture codes indexed by setGestureMode: 1 enables scaling only, 2 rotation only and 3 both.
     * The array is replaced only by an extra array of exactly three entries.
     */
    private int[] allowedGestures = {1,2,3};

    /**
     * Left empty. Views are bound instead in initViews(Intent), which initData calls.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void onTitleBarCreated(TitleBarConfig config) {
        // The circle flag selects the avatar title; otherwise the poster title is shown.
        boolean isAvatar = getIntent().getBooleanExtra("com.yalantis.ucrop.IsCircle", false);
        // The right title button starts the crop.
        config.setLayout(SubPublishTitleBar.create()).setCenterTextRes(isAvatar ? R.string.title_edit_avatar : R.string.title_edit_poster).setRightTextRes(R.string.dialog_sure)
        .setRightClickListener(v -> cropImage());
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_crop,null);
    }

    @Override
    protected void initData(Bundle savedInstanceState, View contentView) {
        // The loading indicator stays up until the image listener reports that the load completed
        // or failed.
        showLoading();
        final Intent intent = getIntent();
        // Must run first, because it assigns cropImageView and overlayView, which applyCropOptions
        // inside loadImage writes to.
        initViews(intent);
        loadImage(intent);
        // Index 2 of the default {1,2,3} holds 3, so scaling and rotation are both enabled unless
        // a custom gesture array changes that entry.
        setGestureMode(2);
    }

    @Override
    protected void initListeners() {
        clicks(findViewById2(R.id.tvRotate)).subscribe(aVoid -> {
            // Each tap adds 90 degrees, so four taps add a full 360.
            rotateBy(90);
        });
        clicks(findViewById2(R.id.tvReduction)).subscribe(aVoid -> {
            // Zooming to the maximum scale and then to the minimum leaves the image at the minimum
            // scale; resetRotation then brings the angle back to zero.
            cropImageView.zoomInImage(cropImageView.getMaxScale());
            cropImageView.zoomOutImage(cropImageView.getMinScale());
            resetRotation();
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops running animations, such as the wrap-to-bounds one, once the activity is stopped.
        // The null check covers a stop that happens before initViews has run.
        if(cropImageView!=null){
            cropImageView.cancelAllAnimations();
        }
    }

    /**
     * Reads both URIs, applies the options and then hands the URIs to the view. A missing URI or a
     * thrown exception sets the error result and finishes.
     */
    private void loadImage(Intent intent) {
        final Uri inputUri = intent.getParcelableExtra("com.yalantis.ucrop.InputUri");
        final Uri outputUri = intent.getParcelableExtra("com.yalantis.ucrop.OutputUri");
        // Options are applied before setImageUri, so settings such as the maximum bitmap size are
        // already set when the image is given to the view.
        applyCropOptions(intent);
        if (inputUri != null && outputUri != null) {
            try {
                cropImageView.setImageUri(inputUri, outputUri);
            } catch (Exception e) {
                setErrorResult(e);
                finish();
            }
        } else {
            setErrorResult(new NullPointerException(getString(R.string.crop_error_no_input_data)));
            finish();
        }
    }

    /**
     * Copies optional intent extras onto the crop view, the overlay and the fields. Each absent
     * extra falls back to the default passed to its getter.
     */
    private void applyCropOptions(Intent intent) {
        final String compressionFormatName = intent.getStringExtra("com.yalantis.ucrop.CompressionFormatName");
        Bitmap.CompressFormat compressFormat = null;
        // valueOf needs an exact constant name such as "PNG"; an unknown name throws
        // IllegalArgumentException.
        if (!TextUtils.isEmpty(compressionFormatName)) {
            compressFormat = Bitmap.CompressFormat.valueOf(compressionFormatName);
        }
        this.compressFormat = (compressFormat == null) ? DEFAULT_COMPRESS_FORMAT : compressFormat;

        this.compressQuality = intent.getIntExtra("com.yalantis.ucrop.CompressionQuality", 90);

        int[] allowedGestures = intent.getIntArrayExtra("com.yalantis.ucrop.AllowedGestures");
        // Only a three-entry array is taken, since setGestureMode reads index 2. Any other array
        // keeps the defaults.
        if (allowedGestures != null && allowedGestures.length == 3) {
            this.allowedGestures = allowedGestures;
        }

        cropImageView.setMaxBitmapSize(intent.getIntExtra("com.yalantis.ucrop.MaxBitmapSize", 0));

        cropImageView.setMaxScaleMultiplier(intent.getFloatExtra("com.yalantis.ucrop.MaxScaleMultiplier", 10.0F));
        cropImageView.setImageToWrapCropBoundsAnimDuration(intent.getIntExtra("com.yalantis.ucrop.ImageToCropBoundsAnimDuration", 500));

        overlayView.setFreestyleCropEnabled(intent.getBooleanExtra("com.yalantis.ucrop.FreeStyleCrop", false));

        overlayView.setDimmedColor(intent.getIntExtra("com.yalantis.ucrop.DimmedLayerColor", getResources().getColor(R.color.ucrop_color_default_dimmed)));
        // The dimmed layer is made circular if either of the two circle extras is true.
        overlayView.setCircleDimmedLayer(intent.getBooleanExtra("com.yalantis.ucrop.CircleDimmedLayer", false)
                || intent.getBooleanExtra("com.yalantis.ucrop.ShowCropCirCle", false));
        overlayView.setShowCropFrame(intent.getBooleanExtra("com.yalantis.ucrop.ShowCropFrame", true));
        overlayView.setCropFrameColor(intent.getIntExtra("com.yalantis.ucrop.CropFrameColor", getResources().getColor(R.color.ucrop_color_default_crop_frame)));
        overlayView.setCropFrameStrokeWidth(intent.getIntExtra("com.yalantis.ucrop.CropFrameStrokeWidth", getResources().getDimensionPixelSize(R.dimen.ucrop_default_crop_frame_stoke_width)));

        // 是否显示裁剪网格
        overlayView.setShowCropGrid(intent.getBooleanExtra("com.yalantis.ucrop.ShowCropGrid", true));
        overlayView.setCropGridRowCount(intent.getIntExtra("com.yalantis.ucrop.CropGridRowCount", 2));
        overlayView.setCropGridColumnCount(intent.getIntExtra("com.yalantis.ucrop.CropGridColumnCount", 2));
        overlayView.setCropGridColor(intent.getIntExtra("com.yalantis.ucrop.CropGridColor", getResources().getColor(R.color.ucrop_color_default_crop_grid)));
        overlayView.setCropGridStrokeWidth(intent.getIntExtra("com.yalantis.ucrop.CropGridStrokeWidth", getResources().getDimensionPixelSize(R.dimen.ucrop_default_crop_grid_stoke_width)));

        // 裁剪比例
        float aspectRatioX = intent.getFloatExtra("com.yalantis.ucrop.AspectRatioX", 0);
        float aspectRatioY = intent.getFloatExtra("com.yalantis.ucrop.AspectRatioY", 0);
        int aspectRationSelectedByDefault = intent.getIntExtra("com.yalantis.ucrop.AspectRatioSelectedByDefault", 0);
        ArrayList<AspectRatio> aspectRatioList = intent.getParcelableArrayListExtra("com.yalantis.ucrop.AspectRatioOptions");

        // An explicit ratio takes priority. For example, X 16 and Y 9 give 16 / 9, about 1.78.
        if (aspectRatioX > 0 && aspectRatioY > 0) {
            cropImageView.setTargetAspectRatio(aspectRatioX / aspectRatioY);
        } else if (aspectRatioList != null && aspectRationSelectedByDefault < aspectRatioList.size()) {
            cropImageView.setTargetAspectRatio(aspectRatioList.get(aspectRationSelectedByDefault).getAspectRatioX() /
                    aspectRatioList.get(aspectRationSelectedByDefault).getAspectRatioY());
        } else {
            cropImageView.setTargetAspectRatio(0.0F);
        }

        // 最大限制
        int maxSizeX = intent.getIntExtra("com.yalantis.ucrop.MaxSizeX", 0);
        int maxSizeY = intent.getIntExtra("com.yalantis.ucrop.MaxSizeY", 0);

        // Both limits must be positive; if either is missing, neither limit is applied.
        if (maxSizeX > 0 && maxSizeY > 0) {
            cropImageView.setMaxResultImageSizeX(maxSizeX);
            cropImageView.setMaxResultImageSizeY(maxSizeY);
        }
    }

    /**
     * Binds the crop view with its inner image and overlay views, registers mImageListener and
     * tints the logo. The widget and logo colors come from extras or from resource defaults.
     */
    private void initViews(Intent intent) {
        widgetColor = intent.getIntExtra("com.yalantis.ucrop.UcropColorWidgetActive", ContextCompat.getColor(this, R.color.ucrop_color_widget_active));
        logoColor = intent.getIntExtra("com.yalantis.ucrop.UcropLogoColor", ContextCompat.getColor(this, R.color.ucrop_color_default_logo));

        cropView = (UCropView) findViewById(R.id.partyCrop);
        cropImageView = cropView.getCropImageView();
        overlayView = cropView.getOverlayView();

        cropImageView.setTransformImageListener(mImageListener);
        ImageView logo = (ImageView) findViewById(R.id.ivPartyLogo);
        // SRC_ATOP keeps the logo's shape and paints it in the logo color.
        logo.setColorFilter(logoColor, PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Rotates the image back to a zero angle.
     */
    final void resetRotation() {
        // Rotating by the negative of the current angle, for example by -90 when the image sits at
        // 90 degrees, brings it back to zero.
        cropImageView.postRotate(-cropImageView.getCurrentAngle());
        // Fits the image back over the crop bounds after the rotation.
        cropImageView.setImageToWrapCropBounds();
    }

    /**
     * Rotates the image by the given angle.
     */
    private void rotateBy(int angle) {
        cropImageView.postRotate(angle);
        cropImageView.setImageToWrapCropBounds();
    }

    /**
     * Enables scaling and rotating according to the allowed gesture at the given index.
     *
     * @param index index into the allowed gestures.
     */
    private void setGestureMode(int index) {
        // With the default {1,2,3} and index 2, the code is 3, so both of these calls enable their
        // gesture.
        cropImageView.setScaleEnabled(allowedGestures[index] == 3
                || allowedGestures[index] == 1);
        cropImageView.setRotateEnabled(allowedGestures[index] == 3
                || allowedGestures[index] == 2);
    }

    protected void cropImage() {
        // Each callback below hides this indicator again before setting a result and finishing.
        showLoading();
        cropImageView.cropAndSaveImage(compressFormat, compressQuality,
                new BitmapCropCallback() {

                    @Override
                    public void onBitmapCropped(Uri resultUri, int imageWidth, int imageHeight) {
                        hideLoading();
                        // The reported ratio is the view's target ratio, not one computed from the
                        // returned width and height.
                        setResultData(resultUri, cropImageView.getTargetAspectRatio(), imageWidth, imageHeight);
                        finish();
                    }

                    @Override
                    public void onCropFailure(Throwable t) {
                        hideLoading();
                        setErrorResult(t);
                        finish();
                    }
                });
    }

    /**
     * Sets the crop data as the activity result.
     */
    protected void setResultData(Uri uri, float resultAspectRatio, int imageWidth, int imageHeight) {
        // Returns the output URI, the target aspect ratio and the pixel size under the same uCrop
        // key names that the input extras use.
        setResult(RESULT_OK, new Intent()
                .putExtra("com.yalantis.ucrop.OutputUri", uri)
                .putExtra("com.yalantis.ucrop.CropAspectRatio", resultAspectRatio)
                .putExtra("com.yalantis.ucrop.ImageWidth", imageWidth)
                .putExtra("com.yalantis.ucrop.ImageHeight", imageHeight)
        );
    }

    protected void setErrorResult(Throwable throwable) {
        // The Throwable travels as a Serializable extra under the Error key, together with result
        // code 96.
        setResult(96, new Intent().putExtra("com.yalantis.ucrop.Error", throwable));
    }

    /**
     * Created together with the activity, so it already exists when initViews registers it.
     */
    private TransformImageView.TransformImageListener mImageListener = new TransformImageView.TransformImageListener() {
        @Override
        public void onLoadComplete() {
            // Fades the crop view in to full opacity over 300 ms, speeding up toward the end.
            cropView.animate().alpha(1).setDuration(300).setInterpolator(new AccelerateInterpolator());
            hideLoading();
        }

        @Override
        public void onLoadFailure(Exception e) {
            // Same error path as a missing input: the exception is recorded and the activity
            // closes.
            hideLoading();
            setErrorResult(e);
            finish();
        }

        @Override
        public void onRotate(float currentAngle) {

        }

        @Override
        public void onScale(float currentScale) {
        }
    };

}
