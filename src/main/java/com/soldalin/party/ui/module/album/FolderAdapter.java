/*
 * Shows photo folders as rows with a cover image, a name and a photo count. A row tap hands the
 * folder and its index to the OnFolderClickListener given at construction. The folder list is held
 * by reference, so whoever changes it must notify the adapter.
 */
package com.soldalin.party.ui.module.album;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldalin.party.R;
import com.soldalin.party.model.FolderInfo;
import com.soldalin.party.utils.ImageLoader;

import java.util.List;

public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.ViewHolder> {

    private Context context;
    /**
     * Not copied: getItemCount and onBindViewHolder read the caller's list directly.
     */
    private List<FolderInfo> folders;
    private OnFolderClickListener clickListener;

    public FolderAdapter(Context context, List<FolderInfo> folders, OnFolderClickListener clickListener) {
        this.context = context;
        this.folders = folders;
        this.clickListener = clickListener;
    }

    private void onItemClicked(final FolderInfo folderInfo, int position, View view) {
        // With a null listener, taps do nothing.
        if (null != clickListener) {
            clickListener.onFolderClick(folderInfo, position);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final FolderInfo folder = folders.get(position);

        // The cover is folder.photoPath, which the loader sets from a photo in that folder.
        ImageLoader.loadPlaceImage(context, holder.coverView, folder.photoPath);
        holder.nameView.setText(folder.name);
        // The count is the size of photoInfoList formatted through gallery_photo_num, so
        // photoInfoList must not be null.
        holder.countView.setText(context.getString(R.string.gallery_photo_num, folder.photoInfoList.size()));

        // Captured at bind time; if the row moves without a rebind, the click reports the old
        // index.
        final int realPosition = position;
        // The listener is set again on every bind because holders are reused for other folders.
        holder.itemView.setOnClickListener(v -> onItemClicked(folder, realPosition,v));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.gallery_item_folder, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public int getItemCount() {
        return folders.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView coverView;
        private TextView nameView;
        private TextView countView;

        public ViewHolder(View itemView) {
            super(itemView);

            coverView = (ImageView) itemView.findViewById(R.id.ivPhoto);
            nameView = (TextView) itemView.findViewById(R.id.tvFolderName);
            countView = (TextView) itemView.findViewById(R.id.tvPhotoNum);
        }
    }


    public interface OnFolderClickListener {
        void onFolderClick(FolderInfo folderInfo, int position);
    }
}
