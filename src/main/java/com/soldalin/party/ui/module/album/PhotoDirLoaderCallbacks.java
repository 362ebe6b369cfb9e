/*
 * Queries MediaStore for external images of the allowed MIME types, newest by date taken first,
 * and groups the rows into folders by parent directory. The resulting list starts with a combined
 * folder that holds every kept photo, followed by one entry per directory in the order its first
 * photo appears. The list goes to OnFoldersLoadedListener. Rows with an empty path, the one
 * excluded path, or a file that no longer exists are skipped.
 */
package com.soldalin.party.ui.module.album;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;

import com.soldalin.party.R;
import com.soldalin.party.model.FolderInfo;
import com.soldalin.party.model.GalleryConfig;
import com.soldalin.party.model.PhotoInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoDirLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Order matters: onLoadFinished reads DATA, DISPLAY_NAME, DATE_ADDED and _ID by indexes 0, 1,
     * 2 and 4 of this array.
     */
    private final String[] projection = {
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.ImageColumns._ID,
            MediaStore.Images.Media.SIZE};

    private GalleryConfig galleryConfig;
    private Context context;
    private OnFoldersLoadedListener listener;

    public PhotoDirLoaderCallbacks(Context context, GalleryConfig galleryConfig, OnFoldersLoadedListener callbacks) {
        this.context = context;
        this.galleryConfig = galleryConfig;
        listener = callbacks;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        CursorLoader cursorLoader = new CursorLoader(context);
        cursorLoader.setProjection(projection);
        cursorLoader.setUri(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        cursorLoader.setSortOrder(MediaStore.Images.Media.DATE_TAKEN + " DESC");
        // The number of placeholders must match the selection args: three without GIF, and four
        // when isShowGif() adds the fourth clause.
        cursorLoader.setSelection(MediaStore.Images.Media.MIME_TYPE + "=?" +
                " or " + MediaStore.Images.Media.MIME_TYPE + "=?" +
                " or " + MediaStore.Images.Media.MIME_TYPE + "=? " +
                (galleryConfig.isShowGif() ? "or " + MediaStore.Images.Media.MIME_TYPE + "=?" : ""));
        String[] params;
        if (galleryConfig.isShowGif()) {
            params = new String[]{
                    "image/jpeg", "image/png", "image/jpg", "image/gif"};
        } else {
            params = new String[]{
                    "image/jpeg", "image/png", "image/jpg"};
        }
        cursorLoader.setSelectionArgs(params);
        return cursorLoader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // A missing or empty cursor returns without calling the listener, so the popup and grid
        // keep whatever they showed.
        if (null == data || data.isAfterLast() || data.getCount() <= 0) {
            return;
        }

        List<FolderInfo> folders = new ArrayList<>();

        FolderInfo allFolder = new FolderInfo();
        allFolder.name = context.getString(R.string.gallery_all_folder);
        // "ALL" marks the combined folder, which has no real directory.
        allFolder.path = "ALL";

        while (data.moveToNext()) {
            String path = data.getString(data.getColumnIndexOrThrow(projection[0]));
            String name = data.getString(data.getColumnIndexOrThrow(projection[1]));
            long dateTime = data.getLong(data.getColumnIndexOrThrow(projection[2]));
            int id = data.getInt(data.getColumnIndexOrThrow(projection[4]));

            // A row with an id below 1 ends processing, and the listener is not called for this
            // load.
            if (id < 1) {
                return;
            }
            if (TextUtils.isEmpty(path) || ".tcms.jpg".equals(path)) {
                continue;
            }


            File file = new File(path);
            // Rows whose file is gone from disk are skipped.
            if (!file.exists()) {
                continue;
            }


            PhotoInfo photoInfo = new PhotoInfo(path, name, dateTime);
            // This is overwritten on every kept row, so the combined folder's cover ends up as the
            // last kept row, which under the descending sort is the oldest photo.
            allFolder.photoPath = photoInfo.path;
            allFolder.photoInfoList.add(photoInfo);

            //folder filter
            File folderFile = new File(path).getParentFile();
            // A new probe object is built per row and matched with contains and indexOf, so
            // grouping depends on how FolderInfo defines equality.
            FolderInfo folderInfo = new FolderInfo();
            folderInfo.name = folderFile.getName();
            folderInfo.path = folderFile.getAbsolutePath();
            folderInfo.photoPath = photoInfo.path;

            // Example: the rows /a/1.jpg, /b/2.jpg and /a/3.jpg give folder a with [1, 3] and
            // folder b with [2]. A new folder keeps its first, newest photo as its cover.
            if (!folders.contains(folderInfo)) {
                List<PhotoInfo> photos = new ArrayList<>();
                photos.add(photoInfo);
                folderInfo.photoInfoList = photos;
                folders.add(folderInfo);
            } else {
                FolderInfo exitsFolder = folders.get(folders.indexOf(folderInfo));
                exitsFolder.photoInfoList.add(photoInfo);
            }

        }


        // The combined folder is put first after the loop, so index 0 is the combined folder,
        // which BaseGalleryView.onFoldersLoaded relies on.
        folders.add(0, allFolder);

        if (null != listener) {
            listener.onFoldersLoaded(folders);
        }
    }

    /**
     * Nothing from the cursor is kept, so there is nothing to release here.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    public interface OnFoldersLoadedListener {
        void onFoldersLoaded(List<FolderInfo> folders);
    }
}
