/*
 * Holds the shared logic of the photo grid: it binds a RecyclerView to a three-column grid whose
 * adapter is a PhotoInnerAdapter wrapped in a HeaderAndFooterWrapper, switches that grid between
 * folders, and runs the camera flow. Folder data arrives through onFoldersLoaded, and selection
 * resets go through the inner adapter, after which the wrapper is refreshed. A tap on the camera
 * cell requests storage and camera permission and launches a capture app with request code 100.
 * onActivityResult then broadcasts a media scan of the captured file. bindRecyclerView must run
 * before showFolder, setSelectedPaths or onFoldersLoaded, because those use the adapters it
 * creates.
 */
package com.soldalin.party.ui.module.album;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.soldalin.party.model.FolderInfo;
import com.soldalin.party.model.GalleryConfig;
import com.soldalin.party.ui.listgroup.wrapper.HeaderAndFooterWrapper;
import com.soldalin.party.utils.FileUtils;
import com.soldalin.party.utils.PermissionUtils;
import com.soldalin.party.utils.ToastUtils;

import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseGalleryView implements GalleryView {

    /**
     * Kept as the reference the creator passes in; the inner adapter keeps its own separate copy
     * of the selection.
     */
    protected List<String> selectedPaths;
    protected Activity activity;
    private PhotoInnerAdapter photoAdapter;
    private RecyclerView recyclerView;
    /**
     * Stored by setCallback but not called anywhere in this class; it is left for subclasses to
     * use.
     */
    protected GalleryView.OnPhotosSelectedListener callback;
    protected GalleryConfig galleryConfig;

    protected HeaderAndFooterWrapper wrapperAdapter;
    /**
     * Absolute path of the file the camera app is told to write; set in openCamera and read in
     * onActivityResult, so it must hold its value between launching the camera and receiving the
     * result.
     */
    private String cameraImagePath;


    public BaseGalleryView(Activity activity, GalleryConfig galleryConfig, List<String> selectedPaths) {
        this.activity = activity;
        this.galleryConfig = galleryConfig;
        this.selectedPaths = selectedPaths;
    }

    /**
     * Asks for storage and camera permission together. On the grant callback it rechecks all three
     * permissions and treats anything short of all three as a denial.
     */
    private void requestCameraPermission() {
        PermissionUtils.requestStorageAndCameraPermission(activity, new PermissionUtils.PermissionCallback() {
            @Override
            public void onPermissionsGranted(List<String> permissions) {
                if (AndPermission.hasPermissions(activity, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)) {
                    openCamera();
                } else {
                    onPermissionsDenied(permissions);
                }
            }

            @Override
            public void onPermissionsDenied(List<String> permissions) {
                // Only a permanent denial shows the explanation dialog; an ordinary denial does
                // nothing and the grid stays as it was.
                if (AndPermission.hasAlwaysDeniedPermission(activity, permissions)) {
                    PermissionUtils.showCameraPermissionDialog(false, activity);
                }
            }
        });
    }

    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The capture intent is launched only if some app resolves it; otherwise a toast reports
        // that there is no system camera.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            // A fresh path is created on each launch, replacing the previous capture's path.
            cameraImagePath = FileUtils.createImagePath();
            // The authority must match a provider declared as the package name plus
            // ".fileprovider", or getUriForFile throws IllegalArgumentException.
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(cameraImagePath));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            // Grants read and write access on the content URI to every app that can handle the
            // intent, so whichever camera app runs can write the output file.
            List<ResolveInfo> resInfoList =
                    activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                activity.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            // 100 is the request code that onActivityResult checks; the two values must stay
            // equal.
            activity.startActivityForResult(intent, 100);
        } else {
            ToastUtils.showToast("没有系统相机");
        }
    }

    @Override
    public void onFoldersLoaded(List<FolderInfo> folders) {
        // Index 0 is the combined folder that PhotoDirLoaderCallbacks puts first, so the grid
        // opens on all photos. An empty list would throw here, but the loader does not call back
        // for an empty cursor.
        showFolder(folders.get(0));// default load all folder
    }

    @Override
    public void showFolder(FolderInfo folderInfo) {
        // The wrapper is notified as well because it is the adapter attached to the RecyclerView.
        // Scrolling to 0 keeps the new folder from opening at the old scroll offset.
        photoAdapter.showFolder(folderInfo);
        wrapperAdapter.notifyDataSetChanged();
        recyclerView.scrollToPosition(0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for the camera request is handled; a cancelled capture is
        // ignored.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            // If this instance never recorded a capture path, nothing is scanned.
            if (TextUtils.isEmpty(cameraImagePath)) {
                return;
            }
            File file = new File(cameraImagePath);
            Uri contentUri = Uri.fromFile(file);
            mediaScanIntent.setData(contentUri);
            // The scan broadcast adds the new file to MediaStore so that a later loader query can
            // list it; the grid itself is not reloaded here.
            activity.sendBroadcast(mediaScanIntent);
        }
    }

    @Override
    public void setSelectedPaths(ArrayList<String> selected) {
        // The adapter copies the list into its own selection; the wrapper is then refreshed so
        // that checked states redraw.
        photoAdapter.setSelectedPaths(selected);
        wrapperAdapter.notifyDataSetChanged();
    }


    @Override
    public void bindRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        // Starts with no data; photos arrive only through showFolder.
        this.photoAdapter = new PhotoInnerAdapter(activity, galleryConfig, new ArrayList<>());
        photoAdapter.setOnSelectionChangeListener(new PhotoInnerAdapter.OnSelectionChangeListener() {
            @Override
            public void onSelectionChanged(ArrayList<String> selected) {
                BaseGalleryView.this.onSelectionChanged(selected);
            }

            @Override
            public void onConfirmClicked(ArrayList<String> selected) {
                // The adapter raises onConfirmClicked from the camera cell, so here it starts the
                // permission-and-capture flow rather than confirming a selection.
                requestCameraPermission();
            }
        });

        wrapperAdapter = new HeaderAndFooterWrapper<>(photoAdapter);
        this.recyclerView.setAdapter(wrapperAdapter);
    }


    @Override
    public void setCallback(OnPhotosSelectedListener callback) {
        this.callback = callback;
    }

    /**
     * Receives the adapter's own selection list on each change the adapter accepts; an add refused
     * because the maximum is reached never gets here.
     */
    public abstract void onSelectionChanged(ArrayList<String> selected);
}
