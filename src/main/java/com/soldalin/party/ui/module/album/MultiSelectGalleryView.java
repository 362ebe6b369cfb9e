/*
 * Multi-image gallery that copies each new selection into the inherited selectedPaths list and
 * passes it straight to the callback, with no crop step.
 */
package com.soldalin.party.ui.module.album;

import android.app.Activity;

import com.soldalin.party.model.GalleryConfig;

import java.util.ArrayList;
import java.util.List;

public class MultiSelectGalleryView extends BaseGalleryView
{

    public MultiSelectGalleryView(Activity activity, GalleryConfig galleryConfig, List<String> selectedPaths)
    {
        super(activity, galleryConfig, selectedPaths);
    }

    @Override
    public void onSelectionChanged(ArrayList<String> selects)
    {
        // The list is refilled in place, and the same list object goes to the callback, so later
        // selection changes also show up in any reference the callback keeps.
        selectedPaths.clear();
        selectedPaths.addAll(selects);
        if(callback!=null){
            callback.onImagesChosen(selectedPaths);
        }
    }
}
