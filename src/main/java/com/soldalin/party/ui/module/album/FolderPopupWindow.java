/*
 * Shows the photo folders as a drop-down popup under the gallery title bar and reports the folder
 * the user picks. The popup, its list and its adapter are built on the first show call only, and
 * later calls just show it again. The adapter reads the same folder list that updateFolders
 * refills, so new data appears after a notify without rebuilding anything. Showing and dismissing
 * the popup turn the title bar's right icon on and off, and picking a folder calls the listener
 * before closing the popup.
 */
package com.soldalin.party.ui.module.album;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.soldalin.party.R;
import com.soldalin.party.model.FolderInfo;
import com.soldalin.party.ui.dialog.CustomPopup;
import com.soldalin.party.ui.listgroup.CommonAdapter;
import com.soldalin.party.ui.listgroup.base.ViewHolder;
import com.soldalin.party.ui.listgroup.wrapper.HeaderAndFooterWrapper;
import com.soldalin.party.ui.titlebar.GalleryTitleBar;
import com.soldalin.party.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FolderPopupWindow
{
    private Context context;
    private CustomPopup dialog;
    /**
     * This one list instance is given to the adapter in show, so updateFolders must change it in
     * place; assigning a new list would leave the adapter showing the old one.
     */
    private List<FolderInfo> folders;
    /**
     * Stays null until the first show call, so folder updates made before then only fill the list.
     */
    private HeaderAndFooterWrapper wrapperAdapter;

    public FolderPopupWindow(Context context)
    {
        this.context = context;
        folders = new ArrayList<>();
    }
    /**
     * Click handler for the layout's viewOutside region; tapping there closes the popup.
     */
    private void dismissOnOutsideClick(View view) {
        dialog.dismissPopup();
    }

    public CustomPopup getDialog()
    {
        return dialog;
    }

    public void updateFolders(List<FolderInfo> folders)
    {
        // Clears and copies the caller's entries, so later changes to the caller's list do not
        // reach the popup.
        this.folders.clear();
        this.folders.addAll(folders);
        if (wrapperAdapter != null)
        {
            wrapperAdapter.notifyDataSetChanged();
        }
    }
    /**
     * The listener is told first and the popup dismissed after, so the dismiss listener's icon
     * rotation runs after the selection has been handled.
     */
    private void onFolderClicked(OnFolderSelectedListener listener, FolderInfo folder, View itemView) {
        listener.onFolderSelected(folder);
        dialog.dismissPopup();
    }

    public void show(GalleryTitleBar titleBar, OnFolderSelectedListener listener)
    {
        // Only the first call inflates the layout and builds the popup; after that the dialog is
        // reused and only re-anchored.
        if(dialog==null){
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_gallery_folder,null);
            RecyclerView rvList = (RecyclerView)view.findViewById(R.id.rvList);
            rvList.setLayoutManager(new LinearLayoutManager(context));
            CommonAdapter adapter = new CommonAdapter<FolderInfo>(context,R.layout.gallery_item_folder,folders){
                @Override
                protected void convert(ViewHolder holder, FolderInfo folderInfo, int position) {
                    ImageLoader.loadPlaceImage(context,(ImageView)holder.getView(R.id.ivPhoto),folderInfo.photoPath);
                    holder.setText(R.id.tvFolderName,folderInfo.name);
                    // The count shown is the size of the folder's photoInfoList; a folder holding
                    // 12 photos is formatted into gallery_photo_num with 12.
                    holder.setText(R.id.tvPhotoNum,context.getString(R.string.gallery_photo_num, folderInfo.photoInfoList.size()));
                    holder.itemView.setOnClickListener((v)->onFolderClicked(listener,folderInfo,v)
                        );

                }
            };
            // The header/footer wrapper is kept so updateFolders can notify the adapter that the
            // RecyclerView actually holds.
            rvList.setAdapter(wrapperAdapter = new HeaderAndFooterWrapper<>(adapter));
            CustomPopup.CustomPopupBuilder builder = new CustomPopup.CustomPopupBuilder(context);
            builder.setContentViewWithSize(view,true,true);
            // Dismissing sets the title bar icon back with false, and showing sets it with true,
            // so the icon follows the popup state.
            builder.setOnDismissListener(()->titleBar.rotateRightIcon(false));
            builder.setOnShowListener(()->titleBar.rotateRightIcon(true));
            builder.setFocusable(false);
            builder.setOutsideTouchable(false);
            dialog = builder.build();
            view.findViewById(R.id.viewOutside).setOnClickListener( (v1)->dismissOnOutsideClick(v1));
        }

        // The popup drops down below the title bar's center layout each time show is called.
        dialog.showAsDropDown(titleBar.getCenterLayout());
    }

    public interface OnFolderSelectedListener
    {
        void onFolderSelected(FolderInfo folder);
    }
}
