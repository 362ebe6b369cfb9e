/*
 * Pages through a list of image URLs, creating a zoomable PhotoView for each page and loading its
 * image into it; subclasses decide what a tap (onClose) and a long press (onSaveImage) do. The
 * page count follows the list size, so an empty list shows no pages.
 */
package com.soldalin.party.ui.module.detail;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.soldalin.party.utils.ImageLoader;

import java.util.List;

import uk.co.senab.photoview.PhotoView;

public abstract class ImagePagerAdapter extends PagerAdapter {

    private Context context;
    private List<String> imageUrls;

    public ImagePagerAdapter(Context context, List<String> imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
    }


    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself as its key, so an identity comparison is
        // enough.
        return view == o;
    }


    @Override
    public View instantiateItem(ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(container.getContext());
        ImageLoader.loadActivityImage(context, photoView, imageUrls.get(position));
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        photoView.setOnViewTapListener((view, v, v1) -> onViewTap(view, v, v1));
        // The position is captured per page, so a long press reports the page it was made on.
        photoView.setOnLongClickListener((view) -> onItemLongClick(position, view));
        return photoView;
    }

    private boolean onItemLongClick(int position, View view) {
        onSaveImage(position);
        // Returning true consumes the long press so no further click handling follows.
        return true;
    }

    public abstract void onClose();

    public abstract void onSaveImage(int currentPosition);

    private void onViewTap(View view, float v, float v1) {
        onClose();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the PhotoView returned by instantiateItem, so removing it undoes that
        // page's creation.
        container.removeView((View) object);
    }

}
