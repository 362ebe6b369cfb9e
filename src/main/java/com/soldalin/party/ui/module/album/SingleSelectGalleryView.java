/*
 * Single-image gallery that can send the picked image through a crop screen before reporting it.
 * When the config asks for crop, a selection starts the crop with the config's size and circle
 * settings and holds back the callback. The crop outcome comes back through onActivityResult,
 * where a success replaces the selection with the cropped file's path and the error result code
 * only shows a toast. Without crop, the selection goes to the callback at once.
 */
package com.soldalin.party.ui.module.album;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.soldalin.party.R;
import com.soldalin.party.model.GalleryConfig;
import com.soldalin.party.ui.module.album.crop.CropBuilder;
import com.soldalin.party.utils.FileUtils;
import com.soldalin.party.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SingleSelectGalleryView extends BaseGalleryView
{

    /**
     * Target file for the crop output; it is created each time a crop starts and read when the
     * crop result arrives.
     */
    private File cropFile;

    public SingleSelectGalleryView(Activity activity, GalleryConfig galleryConfig, List<String> selectedPaths)
    {
        super(activity, galleryConfig, selectedPaths);
    }

    private void createCropFile()
    {
        cropFile = FileUtils.createImageFile();
    }

    /**
     * Returns true when a crop was launched, which tells onSelectionChanged to hold the callback
     * until the crop result comes back; false means the selection is reported directly.
     */
    private boolean startCropIfNeeded(File originalFile)
    {
        if (galleryConfig.isCrop())
        {
            createCropFile();
            startCrop(activity, originalFile, cropFile, galleryConfig.getMaxWidth(),
                    galleryConfig.getMaxHeight(), galleryConfig.isCircle());
            return true;
        }
        return false;
    }

    private void startCrop(Activity activity, File originalFile, File cropFile,
                           int targetWidth, int targetHeight, boolean isCircle)
    {
        // Both files are passed as file URIs, so the crop reads and writes local paths.
        Uri originUri = Uri.fromFile(originalFile);
        Uri targetUri = Uri.fromFile(cropFile);

        CropBuilder ucrop = CropBuilder.of(originUri, targetUri);

        ucrop.setCircle(isCircle);
        // The config's max width and height are given both as the max size and as the max result
        // size.
        ucrop.setMaxSize(targetWidth, targetHeight);
        ucrop.setMaxResultSize(targetWidth, targetHeight);
        // Only circle crops get extra options: free-style crop, crop grid, a white toolbar, a
        // frame stroke width of 10, bottom controls shown and the circle dimmed layer turned off.
        if (isCircle)
        {
            CropBuilder.Options options = new CropBuilder.Options();
            options.setFreeStyleCrop(true);
            options.setShowCropGrid(true);
            options.setToolbarColor(activity.getResources().getColor(R.color.white));
            options.setCropFrameStrokeWidth(10);
            options.setHideBottomControls(false);
            options.setCircleDimmed(false);
            ucrop.setOptions(options);
        }

        ucrop.start(activity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // The base class handles the result first, then the crop outcome is checked.
        super.onActivityResult(requestCode, resultCode, data);
        // 69: crop request code, 96: crop error result code
        if (resultCode == Activity.RESULT_OK && requestCode == 69)
        {
            // When cropFile is null, the path is taken from the output URI extra, the same key
            // CropActivity.setResultUri writes.
            if(cropFile==null){
                cropFile = new File(((Uri) data.getParcelableExtra("com.yalantis.ucrop.OutputUri")).getPath());
            }
            // The selection becomes just the cropped file's path, so the callback gets the crop
            // rather than the original image.
            selectedPaths.clear();
            selectedPaths.add(cropFile.getAbsolutePath());
            if(callback!=null){
                callback.onImagesChosen(selectedPaths);
            }
        } else if(resultCode==96){
            ToastUtils.showToast("出现错误");
        }
    }

    @Override
    public void onSelectionChanged(ArrayList<String> selects)
    {
        // The incoming list is copied into the shared selectedPaths before deciding whether to
        // crop.
        selectedPaths.clear();
        selectedPaths.addAll(selects);
        if(selectedPaths!=null&&selectedPaths.size()>0){
            //开始裁剪
            if(!startCropIfNeeded( new File(selectedPaths.get(0)))){
                if (callback != null)
                {
                    callback.onImagesChosen(selectedPaths);
                }
            }

        }
    }
}
