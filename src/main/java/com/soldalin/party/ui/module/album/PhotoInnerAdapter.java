/*
 * Adapts one folder's photos to a grid with an optional camera cell at position 0, using two item
 * delegates. showFolder replaces the data and adds a placeholder item when the camera cell
 * applies; the delegates pick the camera layout for that slot and the photo layout for the rest.
 * The selection is a list of file paths owned by this adapter. Single-select replaces it on each
 * tap, and multi-select toggles paths up to galleryConfig.getMaxSize(). Accepted changes go to
 * onSelectionChanged, and a camera cell tap calls onConfirmClicked.
 */
package com.soldalin.party.ui.module.album;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.soldalin.party.R;
import com.soldalin.party.app.AppHolder;
import com.soldalin.party.model.FolderInfo;
import com.soldalin.party.model.GalleryConfig;
import com.soldalin.party.model.PhotoInfo;
import com.soldalin.party.ui.dialog.RemindDialogBuilder;
import com.soldalin.party.ui.listgroup.MultiItemTypeAdapter;
import com.soldalin.party.ui.listgroup.base.ItemViewDelegate;
import com.soldalin.party.ui.listgroup.base.ViewHolder;
import com.soldalin.party.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PhotoInnerAdapter extends MultiItemTypeAdapter<PhotoInfo> {
    /**
     * Created in the constructor. setSelectedPaths copies into it, while listeners receive this
     * same list object and so see later changes.
     */
    private ArrayList<String> selectedPaths;
    private GalleryConfig galleryConfig;
    private OnSelectionChangeListener listener;
    /**
     * True only while index 0 holds the placeholder; both delegates read it to choose layouts.
     */
    private boolean hasCameraItem;

    public PhotoInnerAdapter(Context context, GalleryConfig config, List<PhotoInfo> datas) {
        super(context, datas);
        galleryConfig = config;
        selectedPaths = new ArrayList<>();

        addItemViewDelegate(new CameraItemDelegate());
        addItemViewDelegate(new PhotoItemDelegate());
    }


    public void showFolder(FolderInfo folderInfo) {
        // The data list is changed in place, so the list given to the constructor is reused.
        getDatas().clear();
        getDatas().addAll(folderInfo.photoInfoList);
        // The camera cell is added only when it is enabled and the folder's name equals the
        // combined folder's name string.
        hasCameraItem = galleryConfig.isShowCamera() && context.getString(R.string.gallery_all_folder).equals(folderInfo.name);
        if (hasCameraItem) {
            // The placeholder only fills position 0; the camera delegate does not bind its fields.
            PhotoInfo cameraItem = new PhotoInfo("", "", 0L);
            getDatas().add(0, cameraItem);
        }
        notifyDataSetChanged();
    }

    public void setOnSelectionChangeListener(OnSelectionChangeListener listener) {
        this.listener = listener;
    }

    public void setSelectedPaths(ArrayList<String> selected) {
        // Copied, so the caller's list and this one change independently.
        selectedPaths.clear();
        selectedPaths.addAll(selected);
        notifyDataSetChanged();
    }

    public interface OnSelectionChangeListener {
        void onSelectionChanged(ArrayList<String> selectedPaths);
        void onConfirmClicked(ArrayList<String> selectedPaths);
    }

    private class PhotoItemDelegate implements ItemViewDelegate<PhotoInfo> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.gallery_item_photo;
        }

        @Override
        public boolean isForViewType(PhotoInfo item, int position) {
            // Exactly one delegate matches each position. With a camera cell, position 0 goes to
            // the camera delegate and the rest come here; without one, every position comes here.
            return !hasCameraItem || position > 0;
        }

        @Override
        public void convert(ViewHolder holder, final PhotoInfo photoInfo, int position) {
            ImageView photo = (ImageView) holder.getView(R.id.ivPhoto);
            final View mask = holder.getView(R.id.vPhotoMask);
            final CheckBox selector = (CheckBox) holder.getView(R.id.cbSelector);

            // The checkbox and mask are reset from selectedPaths on every bind because holders are
            // reused for other photos.
            selector.setChecked(selectedPaths.contains(photoInfo.path));
            mask.setVisibility(selectedPaths.contains(photoInfo.path) ? View.VISIBLE : View.GONE);

            ImageLoader.loadPlaceImage(context,photo,photoInfo.path);
            // Single-select hides the checkbox and mask; tapping the cell still selects.
            if (!galleryConfig.isMultiSelect()) {
                selector.setVisibility(View.GONE);
                mask.setVisibility(View.GONE);
            }
            // The checkbox and the whole cell both toggle the same selection.
            selector.setOnClickListener(v -> onCheckClick(photoInfo, mask, selector, v));
            holder.itemView.setOnClickListener(view -> onItemClick(photoInfo, mask, selector, view));

        }

        private void onCheckClick(PhotoInfo photoInfo, View mask, CheckBox selector, View v) {
            toggleSelection(photoInfo, mask, selector);
        }

        private void onItemClick(PhotoInfo photoInfo, View mask, CheckBox selector, View view) {
            toggleSelection(photoInfo, mask, selector);
        }

        private void toggleSelection(PhotoInfo photo, View mask, CheckBox checkBox) {
            // In single-select mode the list always holds only the tapped path, and the listener
            // is told even when the same photo is tapped again.
            if (!galleryConfig.isMultiSelect()) {
                selectedPaths.clear();
                selectedPaths.add(photo.path);
                if (null != listener) {
                    listener.onSelectionChanged(selectedPaths);
                }
                return;
            }
            // Removal is checked first, so a full selection can still be reduced.
            if (selectedPaths.contains(photo.path)) {
                //反选
                selectedPaths.remove(photo.path);
                checkBox.setChecked(false);
                mask.setVisibility(View.GONE);
            } else {
                //已达到最大数目
                if (galleryConfig.getMaxSize() <= selectedPaths.size()) {
                    RemindDialogBuilder build = RemindDialogBuilder.create(context);
                    build.setMessage(String.format(AppHolder.getString2(R.string.dialog_gallery), galleryConfig.getMaxSize()));
                    build.setSureRes(R.string.dialog_well);
                    build.buildSingleDialog().show();
                    return;
                }
                selectedPaths.add(photo.path);
                checkBox.setChecked(true);
                mask.setVisibility(View.VISIBLE);
            }

            // Reached after an add or a remove in multi-select mode.
            if (null != listener) {
                listener.onSelectionChanged(selectedPaths);
            }
        }

    }

    private class CameraItemDelegate implements ItemViewDelegate<PhotoInfo> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.gallery_item_camera;
        }

        @Override
        public boolean isForViewType(PhotoInfo photoInfo, int position) {
            //如果未开启拍照功能else返回false
            //如果开启拍照功能，则总是返回position==0
            return galleryConfig.isShowCamera() && position == 0 && hasCameraItem;
        }

        @Override
        public void convert(ViewHolder holder, PhotoInfo item, int position) {
            // The cell shows only its layout; the tap is the only behavior bound here.
            holder.itemView.setOnClickListener(this::onCameraClick);
        }

        private void onCameraClick(View view) {
            if (null != listener) {
                // Passes the current selection; BaseGalleryView's listener uses this call to start
                // the camera permission flow.
                listener.onConfirmClicked(selectedPaths);
            }
        }
    }
}
