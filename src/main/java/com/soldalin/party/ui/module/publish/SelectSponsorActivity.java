/*
 * Shows the sponsors loaded by SelectorSponsorPresent as a plain list, with no pull-to-refresh and
 * no paging. Tapping a row writes that sponsor into the PublishDataManager singleton and closes
 * the screen. The title bar's right button opens AddEditSponsorActivity, and an OK result from it
 * reloads the list so the new sponsor appears.
 */
package com.soldalin.party.ui.module.publish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.soldalin.party.R;
import com.soldalin.party.model.Sponsor;
import com.soldalin.party.ui.listgroup.CommonAdapter;
import com.soldalin.party.ui.listgroup.ListLayoutConfig;
import com.soldalin.party.ui.listgroup.base.ViewHolder;
import com.soldalin.party.ui.listgroup.divider.AttentionDividerItemDecoration;
import com.soldalin.party.ui.module.base.list.BaseListActivity;
import com.soldalin.party.ui.module.sponsor.AddEditSponsorActivity;
import com.soldalin.party.ui.titlebar.SubPublishTitleBar;
import com.soldalin.party.ui.titlebar.TitleBarConfig;
import com.soldalin.party.utils.ActivityNavigator;
import com.soldalin.party.utils.ImageLoader;

import java.util.List;

import nucleus.factory.RequiresPresenter;

/**
 * Picks the sponsor of the draft from the user's sponsors; a new one can be added from here.
 */
@RequiresPresenter(SelectorSponsorPresent.class)
public class SelectSponsorActivity extends BaseListActivity<Sponsor, SelectorSponsorPresent> {

    private void onAddClicked(View view) {
        // Request code 273, as on the sponsor manager screen; onActivityResult reloads the list.
        ActivityNavigator.startActivityWithBundleForResult(this, AddEditSponsorActivity.class, null, 273);
    }

    private void onSponsorPicked(Sponsor sponsor) {
        // The draft posts a view refresh, so the base page shows the new sponsor at once.
        PublishDataManager.getInstance().setSponsor(sponsor);
        // No setResult is made, so the caller learns of the choice only through
        // PublishDataManager.
        finish();
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        // The shared base list layout; getStubId names its flContent container as the place for
        // the list.
        return inflater.inflate(R.layout.activity_base_list, null);
    }

    @Override
    protected void onTitleBarCreated(TitleBarConfig config) {
        config.setLayout(SubPublishTitleBar.create());
        config.setCenterTextRes(R.string.title_sponsor);
        config.setRightTextRes(R.string.sponsor_add);
        config.setRightClickListener(this::onAddClicked);
    }

    @Override
    public RecyclerView.Adapter createAdapter(RecyclerView recyclerView, List<Sponsor> data) {
        return new CommonAdapter<Sponsor>(this, R.layout.item_sponsor_list, data) {
            @Override
            protected void convert(ViewHolder holder, Sponsor item, final int position) {
                holder.setText(R.id.tvName, item.name);
                holder.setText(R.id.tvDesc, item.desc);
                ImageLoader.loadAvatar(SelectSponsorActivity.this, (ImageView) holder.getView(R.id.ivAvatar), item.imgUrl);
                // Picking only; deleting stays on the sponsor manager screen.
                holder.setVisible(R.id.tvDelete, false);
                // The whole row is the click target, and each bind captures its own item; position
                // is not used.
                holder.setOnClickListener(R.id.llEditSponsor, v -> onSponsorPicked(item));
            }
        };
    }

    @Override
    public int getStubId(ListLayoutConfig config) {
        // Both are off, matching a presenter that always returns the full list.
        config.setRefreshAndLoadMore(false, false);
        return R.id.flContent;
    }

    @Override
    public void onRecyclerViewReady(RecyclerView recyclerView) {
        recyclerView.addItemDecoration(new AttentionDividerItemDecoration());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks are needed, so a cancelled add or a result for another request code leaves
        // the list unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == 273) {
            reload(false);
        }
    }

    /**
     * Left empty, like the two overrides below; the screen is built through the list callbacks
     * above.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle savedInstanceState, View containerView) {

    }

    @Override
    protected void initListeners() {

    }
}
