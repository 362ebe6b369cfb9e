/*
 * Shows the poster images for one title in a list run by BaseListFragment and PosterImgPresent,
 * and records which image the user picked. PosterActivity calls loadPosters when a title is
 * chosen; this resets the presenter's selection and reloads the list. Image clicks update the
 * items' isSelect flags and posterUrl, which getPosterUrl hands back to the activity on save.
 */
package com.soldalin.party.ui.module.publish;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.soldalin.party.R;
import com.soldalin.party.model.PosterImgItem;
import com.soldalin.party.model.PosterTitleItem;
import com.soldalin.party.ui.listgroup.CommonAdapter;
import com.soldalin.party.ui.listgroup.base.ViewHolder;
import com.soldalin.party.ui.listgroup.ListLayoutConfig;
import com.soldalin.party.ui.listgroup.divider.SpaceDividerItemDecoration;
import com.soldalin.party.ui.module.base.list.BaseListFragment;
import com.soldalin.party.utils.ImageLoader;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(PosterImgPresent.class)
public class PosterFragment extends BaseListFragment<PosterImgItem, PosterImgPresent> {

    /**
     * URL of the last clicked image. loadPosters does not clear it, so it keeps the earlier
     * title's choice until a new image is clicked.
     */
    public String posterUrl;

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews(View contentView) {

    }

    @Override
    protected void initState(Bundle savedInstanceState) {

    }

    @Override
    public RecyclerView.Adapter createAdapter(RecyclerView recyclerView, List<PosterImgItem> list) {
        return new CommonAdapter<PosterImgItem>(getContext(), R.layout.item_poster_image, list) {

            @Override
            protected void convert(ViewHolder holder, PosterImgItem posterImgItem, int position) {
                ImageLoader.loadActivityImageSmall(context, (ImageView) holder.getView(R.id.ivPoster),
                        posterImgItem.posterImgUrl);
                // The selector overlay follows the item's isSelect flag, so the click handler only
                // has to change flags and have the rows rebound.
                holder.setVisible(R.id.ivPosterSelector, posterImgItem.isSelect);
                holder.setOnClickListener(R.id.ivPoster, v -> onImageClick(position, list, posterImgItem, v));
            }

            // Clicking the selected image does nothing. Otherwise the previous item, if any, is
            // cleared and the clicked one marked, with removeRange called with a count of 1 for
            // each index that changed. For example, with image 1 selected, clicking image 3 clears
            // 1, marks 3, stores its URL and sets selectedIndex to 3.
            private void onImageClick(int position, List<PosterImgItem> posterImgItems,
                                      PosterImgItem posterImgItem, View view) {
                if (getPresenter().selectedIndex == position) return;

                if (getPresenter().selectedIndex != -1) {
                    posterImgItems.get(getPresenter().selectedIndex).isSelect = false;
                    getPresenter().removeRange(getPresenter().selectedIndex, 1);
                }
                posterImgItem.isSelect = true;
                posterUrl = posterImgItem.posterImgUrl;

                getPresenter().selectedIndex = position;
                getPresenter().removeRange(position, 1);
            }
        };
    }

    @Override
    public void onRecyclerViewReady(RecyclerView recyclerView) {
        recyclerView.addItemDecoration(new SpaceDividerItemDecoration());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_base_list;
    }

    @Override
    public int getStubId(ListLayoutConfig config) {
        return R.id.flContent;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    /**
     * A title equal to the presenter's current one is ignored, which keeps the images and
     * selection. Otherwise selectedIndex goes to -1, meaning nothing is chosen, before the new
     * title is set and the list reloads.
     */
    public void loadPosters(PosterTitleItem t) {
        if (t.equals(getPresenter().titleItem)) return;
        getPresenter().selectedIndex = -1;
        getPresenter().setTitleItem(t);
        reload(true);
    }
}
