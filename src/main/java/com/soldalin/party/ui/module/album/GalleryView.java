/*
 * Contract for a gallery screen that receives loaded folders, shows one folder, tracks selected
 * paths and hands the chosen images to a callback.
 */
package com.soldalin.party.ui.module.album;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.soldalin.party.model.FolderInfo;

import java.util.ArrayList;
import java.util.List;

public interface GalleryView
{

    void onFoldersLoaded(List<FolderInfo> folders);

    void showFolder(FolderInfo folderInfo);

    /**
     * Forwarded activity results, which the single-select view uses to receive the crop outcome.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void setSelectedPaths(ArrayList<String> selectedImages);

    void bindRecyclerView(RecyclerView recyclerView);

    void setCallback(OnPhotosSelectedListener callback);
    interface OnPhotosSelectedListener
    {

        /**
         * Receives the list of chosen image paths once a selection is final.
         */
        void onImagesChosen(List<String> chosenImages);
    }
}
