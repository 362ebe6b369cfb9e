/*
 * Renders the publish-detail list, in which add rows (type 0) alternate with content rows: image
 * (type 4), text (type 5) and any row whose isUnknown() is true. Each row type has its own
 * delegate that chooses the layout and binds the views, while every edit goes through the abstract
 * hooks a subclass supplies. A tap that starts an edit first calls onContentChanged with the
 * tapped position and whether the result is appended after an add row or replaces a content row.
 * It then opens the text editor or an image picker tagged with PublishDetailFragment's class name.
 * Content rows also get up, down and delete controls from bindControls.
 */
package com.soldalin.party.ui.module.publish;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldalin.party.R;
import com.soldalin.party.model.UiComponent;
import com.soldalin.party.ui.dialog.ComponentDialog;
import com.soldalin.party.ui.listgroup.MultiItemTypeAdapter;
import com.soldalin.party.ui.listgroup.base.ItemViewDelegate;
import com.soldalin.party.ui.listgroup.base.ViewHolder;
import com.soldalin.party.utils.ActivityNavigator;
import com.soldalin.party.utils.ImageLoader;
import com.soldalin.party.utils.ParamsBuilder;

import java.util.List;

public abstract class PublishDetailAdapter extends MultiItemTypeAdapter<UiComponent.DetailComponent> {

    /**
     * The caller's list itself, not a copy, holding the component choices shown in the add dialog.
     */
    List<UiComponent.DetailComponent> components;

    public PublishDetailAdapter(Context context, List<UiComponent.DetailComponent> list, List<UiComponent.DetailComponent> components) {
        super(context, list);
        this.components = components;
        addItemViewDelegate(new AddItemDelegate());
        addItemViewDelegate(new ImageItemDelegate());
        addItemViewDelegate(new TextItemDelegate());
        addItemViewDelegate(new UnknownItemDelegate());
    }

    /**
     * Sets up a content row's reorder and delete controls. In the layout [add, content, add,
     * content, add], content rows sit at odd positions, so position 1 is the first content row and
     * size - 2 is the last; with five rows that is 5 - 2 = 3.
     */
    private void bindControls(ImageView ivUp, ImageView ivDown, ImageView ivDelete, int pos) {
        // The first and last content rows sit between add rows, so they cannot move further up or down
        ivUp.setVisibility(pos == 1 ? View.GONE : View.VISIBLE);
        ivDown.setVisibility(pos == getDatas().size() - 2 ? View.GONE : View.VISIBLE);

        // The lambdas capture pos when the row is bound, so each hook receives the position from
        // this row's most recent bind.
        ivDelete.setOnClickListener(v -> onDelete(pos));
        ivUp.setOnClickListener(v -> moveUp(pos));
        ivDown.setOnClickListener(v -> moveDown(pos));
    }

    /**
     * Called with a content row's position when its delete control is tapped.
     */
    public abstract void onDelete(int pos);

    /**
     * Called with a content row's position; content rows are two apart, so the next one down is at
     * pos + 2.
     */
    public abstract void moveDown(int pos);

    /**
     * Records where the next editor or picker result goes: isAppend true means right after the add
     * row at pos, false means into the content row at pos.
     */
    public abstract void onContentChanged(boolean isAppend, int pos);

    public abstract void moveUp(int pos);

    private class AddItemDelegate implements ItemViewDelegate<UiComponent.DetailComponent> {

        /**
         * Shows the component picker for the add row at pos. Either choice first records pos in
         * append mode, so the result is inserted right after this add row. Each choice, and the
         * dialog's dismissal, also commits a named event through ParamsBuilder.
         */
        private void onAddClick(int pos, View v) {
            ComponentDialog.show(context, components, new ComponentDialog.ComponentListener() {
                @Override
                public void onTextSelected() {
                    onContentChanged(true, pos);
                    // Passes null because there is no existing text to edit.
                    ActivityNavigator.startActivityWithBundle(context, PublishComponentTextActivity.class,
                            PublishComponentTextActivity.createArguments(null));
                    ParamsBuilder.createNamed("publishActive_addText_click").commit();
                }

                @Override
                public void onImageSelected() {
                    onContentChanged(true, pos);
                    // The fragment's class name tags the request; PublishDetailFragment handles
                    // only gallery events carrying this tag.
                    ActivityNavigator.openMultiImage(context, PublishDetailFragment.class.getName());
                    ParamsBuilder.createNamed("publishActive_addPhoto_click").commit();
                }
            })
                    .setOnDismissListener(dialog -> ParamsBuilder.createNamed("publishActive_addCancel_click").commit());
        }


        @Override
        public void convert(ViewHolder holder, UiComponent.DetailComponent o, int pos) {
            holder.setOnClickListener(R.id.ivAdd, v -> onAddClick(pos, v));
        }

        @Override
        public boolean isForViewType(UiComponent.DetailComponent item, int position) {
            // Type 0 marks an add row.
            return item.type == 0;
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_publish_detail_add;
        }
    }

    private class ImageItemDelegate implements ItemViewDelegate<UiComponent.DetailComponent> {

        /**
         * Tapping a picture replaces it: the row is recorded in replace mode, and then a
         * single-image picker opens, tagged for the fragment.
         */
        private void onPictureClick(int pos, View v) {
            onContentChanged(false, pos);
            ActivityNavigator.openSingleImage(context, PublishDetailFragment.class.getName());
        }

        @Override
        public void convert(ViewHolder holder, UiComponent.DetailComponent item, int pos) {
            // A row may have no picture yet; the image loader then gets an empty URL.
            UiComponent.Picture picture = item.mPicture != null ? item.mPicture.picture : null;
            TextView tvTitle = (TextView) holder.getView(R.id.tvTitle);
            ImageView ivPicture = (ImageView) holder.getView(R.id.ivContent);
            tvTitle.setText(item.name);
            ImageLoader.loadActivityImage(context, ivPicture, picture != null ? picture.url : "");
            ivPicture.setOnClickListener(v -> onPictureClick(pos, v));

            bindControls((ImageView) holder.getView(R.id.ivUp), (ImageView) holder.getView(R.id.ivDown),
                    (ImageView) holder.getView(R.id.ivDelete), pos);
        }

        @Override
        public boolean isForViewType(UiComponent.DetailComponent item, int position) {
            return item.type == 4;
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_publish_detail_image;
        }
    }

    private class TextItemDelegate implements ItemViewDelegate<UiComponent.DetailComponent> {

        /**
         * A row with no text object ignores taps. Otherwise the row is recorded in replace mode
         * and the editor opens prefilled with the current text.
         */
        private void onTextClick(UiComponent.Text text, int pos, View v) {
            if (text == null)
                return;

            onContentChanged(false, pos);
            ActivityNavigator.startActivityWithBundle(context, PublishComponentTextActivity.class,
                    PublishComponentTextActivity.createArguments(text.text));
        }


        @Override
        public void convert(ViewHolder holder, UiComponent.DetailComponent item, int pos) {
            UiComponent.Text text = item.mText != null ? item.mText.text : null;
            TextView tvTitle = (TextView) holder.getView(R.id.tvTitle);
            TextView tvContent = (TextView) holder.getView(R.id.tvContent);

            tvTitle.setText(item.name);
            tvContent.setText(text != null ? text.text : "");
            tvContent.setOnClickListener(v -> onTextClick(text, pos, v));

            bindControls((ImageView) holder.getView(R.id.ivUp), (ImageView) holder.getView(R.id.ivDown),
                    (ImageView) holder.getView(R.id.ivDelete), pos);
        }

        @Override
        public boolean isForViewType(UiComponent.DetailComponent item, int position) {
            return item.type == 5;
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_publish_detail_text;
        }
    }


    /**
     * Binds rows whose isUnknown() is true, showing the component's name and msg text; these rows
     * can still be moved and deleted.
     */
    private class UnknownItemDelegate implements ItemViewDelegate<UiComponent.DetailComponent> {

        @Override
        public void convert(ViewHolder holder, UiComponent.DetailComponent item, int pos) {
            TextView tvTitle = (TextView) holder.getView(R.id.tvTitle);
            TextView tvContent = (TextView) holder.getView(R.id.tvContent);
            tvTitle.setText(item.name);
            tvContent.setText(item.msg);

            bindControls((ImageView) holder.getView(R.id.ivUp), (ImageView) holder.getView(R.id.ivDown),
                    (ImageView) holder.getView(R.id.ivDelete), pos);
        }

        @Override
        public boolean isForViewType(UiComponent.DetailComponent item, int position) {
            return item.isUnknown();
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_publish_detail_unknown;
        }
    }
}
