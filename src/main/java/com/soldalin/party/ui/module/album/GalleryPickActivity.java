/*
 * Shows a screen for picking photos. It requests storage permission, starts a MediaStore loader
 * whose folder list feeds both the folder popup and the photo grid, and builds a multi-select or
 * single-select grid from the GalleryConfig in its arguments. The title toggles the folder popup,
 * and picking a folder renames the title and refreshes the grid. finishWithResult posts a
 * GalleryEvent on EventBus and closes the screen; it runs from the confirm button or, in
 * single-select mode, on each selection. Without a GalleryConfig the setup steps skip their work
 * and initListeners finishes the activity.
 */
package com.soldalin.party.ui.module.album;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.soldalin.party.R;
import com.soldalin.party.model.FolderInfo;
import com.soldalin.party.model.GalleryConfig;
import com.soldalin.party.model.event.GalleryEvent;
import com.soldalin.party.ui.module.base.BaseActivity;
import com.soldalin.party.ui.titlebar.GalleryTitleBar;
import com.soldalin.party.ui.titlebar.TitleBarConfig;
import com.soldalin.party.utils.BundleBuilder;
import com.soldalin.party.utils.ParcelableBundler;
import com.soldalin.party.utils.PermissionUtils;

import com.yanzhenjie.permission.AndPermission;

import icepick.State;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description:    相册选择
 */

public class GalleryPickActivity extends BaseActivity {
    private GalleryTitleBar titleBar;

    //图片列表
    private GalleryView galleryView;
    private FolderPopupWindow folderPopup;

    /**
     * Restored both by the Icepick saver and by onRestoreBundle, under the same "galleryConfig"
     * key that createArguments writes.
     */
    @State(ParcelableBundler.class)
    public GalleryConfig galleryConfig;

    /**
     * Taken from galleryConfig.getResultList() and passed to the grid by reference;
     * finishWithResult reads this list.
     */
    private ArrayList<String> selectedPaths;
    private PhotoDirLoaderCallbacks photoDirCallbacks;

    @Override
    protected View createContentView(LayoutInflater inflater) {
        // The permission request starts while the content view is being created, before initData
        // builds the grid.
        requestPermissionsAndLoad();
        return inflater.inflate(R.layout.recycleview_base, null);
    }

    private void requestPermissionsAndLoad() {
        PermissionUtils.requestStoragePermission(this, new PermissionUtils.PermissionCallback() {
            @Override
            public void onPermissionsGranted(List<String> permissions) {
                if (AndPermission.hasPermissions(GalleryPickActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    // restartLoader with id 0 discards any earlier load, so each grant reloads the
                    // folders from scratch.
                    getSupportLoaderManager().restartLoader(0, null, getPhotoDirCallbacks());
                } else {
                    onPermissionsDenied(permissions);
                }
            }

            @Override
            public void onPermissionsDenied(List<String> permissions) {
                // A permanent denial shows the storage permission dialog; any other denial closes
                // the screen, since nothing can be listed without storage access.
                if (AndPermission.hasAlwaysDeniedPermission(GalleryPickActivity.this, permissions)) {
                    PermissionUtils.showStoragePermissionDialog(true, GalleryPickActivity.this);
                } else {
                    finish();
                }
            }
        });
    }

    public static Bundle createArguments(GalleryConfig config) {
        // Builds the launch arguments; the key must match the one read in onRestoreBundle and by
        // the state saver.
        return BundleBuilder.ofParcelable("galleryConfig", config).getBundle();
    }


    @Override
    public void onRestoreBundle(Bundle bundle) {
        galleryConfig = bundle.getParcelable("galleryConfig");
    }

    private PhotoDirLoaderCallbacks getPhotoDirCallbacks() {
        // Creates the callbacks once and reuses them afterwards, so repeated grants share one
        // listener instance.
        PhotoDirLoaderCallbacks callbacks = photoDirCallbacks;
        if (null == callbacks) {
            callbacks = new PhotoDirLoaderCallbacks(this, galleryConfig, this::onFoldersLoaded);
        }
        photoDirCallbacks = callbacks;
        return photoDirCallbacks;
    }



    @Override
    protected void initViews(Bundle savedInstanceState) {
        if (null == galleryConfig) {
            return;
        }
        // This only creates and caches the callbacks; the load itself starts from the permission
        // grant.
        getPhotoDirCallbacks();
    }

    @Override
    protected void onTitleBarCreated(TitleBarConfig titleBarConfig) {
        titleBarConfig.setLayout(titleBar = new GalleryTitleBar());
        titleBarConfig.setCenterTextRes(R.string.gallery_all_folder);
        titleBarConfig.setCenterClickListener(this::onTitleClicked);
    }

    @Override
    protected void initData(Bundle savedInstanceState, View contentView) {
        if (null == galleryConfig) {
            return;
        }
        RecyclerView rv = (RecyclerView) findViewById2(R.id.recycleView);

        // The initial selection comes from the config, and its size sets the title counter.
        selectedPaths = galleryConfig.getResultList();
        // The confirm button is shown only in multi-select mode; in single-select mode a selection
        // itself ends the screen.
        titleBar.setRightVisibility(galleryConfig.isMultiSelect());
        updateTitle(selectedPaths.size());

        folderPopup = new FolderPopupWindow(this);

        if (galleryConfig.isMultiSelect()) {
            galleryView = new MultiSelectGalleryView(this, galleryConfig, selectedPaths);
        } else {
            galleryView = new SingleSelectGalleryView(this, galleryConfig, selectedPaths);
        }
        // bindRecyclerView must come before setSelectedPaths, which uses the adapter it creates;
        // the copy makes preselected photos show as checked.
        galleryView.bindRecyclerView(rv);
        galleryView.setSelectedPaths(selectedPaths);

    }

    @Override
    protected void initListeners() {
        if (null == galleryConfig) {
            // A missing config ends the screen here; the earlier setup steps only skipped their
            // work.
            finish();
            return;
        }
        titleBar.setRightClickListener(this::onConfirmClicked);
        galleryView.setCallback(this::onPhotosSelected);
    }


    private void onTitleClicked(View view) {
        // Shows the popup when no dialog exists yet or it is hidden; otherwise this tap dismisses
        // it.
        if (null == folderPopup.getDialog() || !folderPopup.getDialog().isShowing()) {
            folderPopup.show(titleBar, this::onFolderSelected);
        } else {
            folderPopup.getDialog().dismissPopup();
        }
    }

    private void onFolderSelected(FolderInfo folderInfo) {
        titleBar.setTitle(folderInfo.name);
        galleryView.showFolder(folderInfo);
    }

    private void onConfirmClicked(View view) {
        finishWithResult();
    }

    private void onFoldersLoaded(List<FolderInfo> folders) {
        // The popup receives the list before the grid shows its first folder.
        folderPopup.updateFolders(folders);
        galleryView.onFoldersLoaded(folders);
    }

    private void onPhotosSelected(List<String> selected) {
        // The title counter follows the list the grid passes in; in single-select mode any
        // selection tries to finish at once.
        updateTitle(selected.size());
        if(galleryView instanceof SingleSelectGalleryView)
        {
            finishWithResult();
        }
    }


    private void finishWithResult() {
        // With a null or empty selection the call does nothing and the screen stays open.
        if (null == selectedPaths || selectedPaths.isEmpty()) {
            return;
        }
        // The config's extra data travels with the paths so that the receiver can match the result
        // to its request.
        EventBus.getDefault().post(new GalleryEvent(galleryConfig.getExtraData(), selectedPaths));
        finish();
    }

    /**
     * 更新title
     */
    private void updateTitle(int selectedSize) {
        // gallery_finish is formatted with the selected count and the maximum, for example 3 and
        // 9.
        titleBar.setRightText(getString(R.string.gallery_finish, selectedSize, galleryConfig.getMaxSize()));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the grid can scan a photo that was taken with request code 100.
        galleryView.onActivityResult(requestCode, resultCode, data);

    }


    /**
     * Back first closes an open folder popup; every other key goes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (null != folderPopup.getDialog() && folderPopup.getDialog().isShowing()) {
                folderPopup.getDialog().dismissPopup();
                return true;
            } else {
                // With no popup showing, Back closes the screen directly; both branches consume
                // the event.
                finish();
                return true;
            }

        }
        return super.onKeyDown(keyCode, event);
    }

}
