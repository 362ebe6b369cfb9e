/*
 * Lets the user pick a poster to publish. A vertical list of poster titles comes from
 * PosterAllPresent, and choosing a title makes the embedded PosterFragment load that title's
 * images. The presenter holds the selected title index, which both the click handler and
 * showTitles read, while each PosterTitleItem's isSelect flag drives the highlighted row. The
 * title-bar confirm button takes the image URL chosen in the fragment, stores it in
 * PublishDataManager and closes the screen. A LoadingHelper around the content view switches
 * between loading, empty, error and content states, and its retry goes back through the presenter.
 */
package com.soldalin.party.ui.module.publish;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.soldalin.party.R;
import com.soldalin.party.model.PosterTitleItem;
import com.soldalin.party.network.exception.ErrorThrowable;
import com.soldalin.party.ui.listgroup.CommonAdapter;
import com.soldalin.party.ui.listgroup.base.ViewHolder;
import com.soldalin.party.ui.listgroup.divider.SpaceDividerItemDecoration;
import com.soldalin.party.ui.loading.LoadingHelper;
import com.soldalin.party.ui.loading.LoadingListener;
import com.soldalin.party.ui.module.base.BaseActivity;
import com.soldalin.party.ui.titlebar.SubPublishTitleBar;
import com.soldalin.party.ui.titlebar.TitleBarConfig;
import com.soldalin.party.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(PosterAllPresent.class)
public class PosterActivity extends BaseActivity<PosterAllPresent> {

    private RecyclerView recyclerView;

    private List<PosterTitleItem> titles;

    private CommonAdapter adapter;

    private PosterFragment fragment;

    private LoadingHelper loadingController;

    @Override
    protected View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_poster, null);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The null check skips the spinner if initData has not yet created the helper. The reload
        // runs either way, and its result arrives through showTitles or showError.
        if (loadingController != null) loadingController.showLoading();
        getPresenter().reload();
    }

    @Override
    protected void onTitleBarCreated(TitleBarConfig configuration) {
        configuration.setLayout(SubPublishTitleBar.create());

        configuration.setCenterTextRes(R.string.title_poster);
        configuration.setRightTextRes(R.string.dialog_sure);
        configuration.setRightClickListener(v -> onSaveClick(v));
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData(Bundle savedInstanceState, View contentView) {
        recyclerView = (RecyclerView) findViewById2(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new SpaceDividerItemDecoration());
        // Retry shows the spinner again before restarting the title request, so the error view is
        // replaced while the request runs.
        loadingController = new LoadingHelper(contentView, new LoadingListener() {
            @Override
            public void onRetry() {
                loadingController.showLoading();
                getPresenter().reload();
            }
        });

        titles = new ArrayList<>();
        // The adapter keeps a reference to titles, so showTitles fills this same list in place
        // rather than replacing it.
        adapter = new CommonAdapter<PosterTitleItem>(this, R.layout.item_poster_title, titles) {

            @Override
            protected void convert(ViewHolder holder, PosterTitleItem posterTitleItem, int position) {
                holder.setText(R.id.tvPosterTitle, posterTitleItem.postTitle);
                // Selection state lives on the item, so rebinding after notifyItemChanged redraws
                // the highlight.
                holder.setSelected(R.id.tvPosterTitle, posterTitleItem.isSelect);
                holder.setOnClickListener(R.id.tvPosterTitle, v -> onTitleClick(position, posterTitleItem, v));

            }

            // Clicking the title that is already selected only scrolls the list back to its top.
            // For example, with row 0 selected, tapping row 2 clears row 0, marks row 2, rebinds
            // both rows, sets selectedIndex to 2 and loads posters for row 2.
            private void onTitleClick(int position, PosterTitleItem posterTitleItem, View view) {
                int selectIndex = getPresenter().selectedIndex;
                if (selectIndex == position) {
                    if (recyclerView != null)
                        recyclerView.smoothScrollToPosition(0);
                    return;
                }
                // The old index must be read from the presenter before it is overwritten below, or
                // the previous row would stay highlighted.
                titles.get(selectIndex).isSelect = false;
                adapter.notifyItemChanged(selectIndex);
                posterTitleItem.isSelect = true;
                getPresenter().selectedIndex = position;
                adapter.notifyItemChanged(position);

                //加载图片列表
                fragment.loadPosters(posterTitleItem);
            }
        };
        recyclerView.setAdapter(adapter);
        // If the fragment manager already holds a fragment, as after the activity is recreated,
        // that instance is reused instead of adding a second one. The cast expects the first
        // fragment to be the PosterFragment.
        if (getSupportFragmentManager().getFragments() == null || getSupportFragmentManager().getFragments().size() == 0) {
            fragment = new PosterFragment();
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.flContent, fragment)
                    .commit();
        } else {
            fragment = (PosterFragment) getSupportFragmentManager().getFragments().get(0);
        }
    }

    /**
     * Only a non-empty URL chosen in the fragment is saved. Otherwise a hint toast is shown and
     * the screen stays open.
     */
    private void onSaveClick(View v) {
        String url = fragment.getPosterUrl();
        if (fragment != null && !TextUtils.isEmpty(url)) {
            PublishDataManager.getInstance().setPostUrl(url);
            finish();
        } else {
            ToastUtils.showToast(R.string.tip_poster);
        }
    }

    public void showTitles(List<PosterTitleItem> titleItems) {
        // Titles are filled only once. Any later delivery while the list already has items is
        // ignored, so the rows and their selection are not reset.
        if (titles != null && !titles.isEmpty()) {
            return;
        }
        // An empty reply shows the empty state and loads no posters.
        if (titleItems.size() == 0) {
            loadingController.showEmpty();
            return;
        }
        loadingController.showContent();
        titles.clear();
        titles.addAll(titleItems);
        adapter.notifyDataSetChanged();
        // The presenter's selectedIndex, 0 unless a title was clicked, picks which title's images
        // the fragment loads first.
        if (titleItems.size() > 0) {
            //加载图片列表
            fragment.loadPosters(titleItems.get(getPresenter().selectedIndex));
        }
    }

    /**
     * The error view shown here offers the retry wired up in initData.
     */
    public void showError(ErrorThrowable throwable) {
        loadingController.showError(throwable);
    }
}
