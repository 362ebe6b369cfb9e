/*
 * Lists the sponsors as swipeable rows, each opening an edit screen or a delete confirmation, with
 * a title bar action to add a sponsor. Adding and editing both start AddEditSponsorActivity for a
 * result under one request code, and an OK result reloads the list. A delete from the list removes
 * its row. Either kind of change also sets this screen's own result to RESULT_OK, so its caller
 * can tell that something changed.
 */
package com.soldalin.party.ui.module.sponsor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.soldalin.party.R;
import com.soldalin.party.model.Sponsor;
import com.soldalin.party.ui.dialog.RemindDialogBuilder;
import com.soldalin.party.ui.listgroup.CommonAdapter;
import com.soldalin.party.ui.listgroup.ListLayoutConfig;
import com.soldalin.party.ui.listgroup.base.ViewHolder;
import com.soldalin.party.ui.listgroup.divider.AttentionDividerItemDecoration;
import com.soldalin.party.ui.module.base.list.BaseListActivity;
import com.soldalin.party.ui.titlebar.SubPublishTitleBar;
import com.soldalin.party.ui.titlebar.TitleBarConfig;
import com.soldalin.party.ui.widget.SwipeMenuLayout;
import com.soldalin.party.utils.ActivityNavigator;
import com.soldalin.party.utils.ImageLoader;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(SponsorManagerPresent.class)
public class SponsorManagerActivity extends BaseListActivity<Sponsor, SponsorManagerPresent> {

    private void onAddClicked(View view) {
        // A null bundle leaves the editor's sponsor unset, so the editor opens in add mode.
        // Request code 273 is shared with editing and handled in onActivityResult.
        ActivityNavigator.startActivityWithBundleForResult(this, AddEditSponsorActivity.class, null, 273);
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_base_list, null);
    }


    @Override
    protected void onTitleBarCreated(TitleBarConfig config) {
        config.setLayout(SubPublishTitleBar.create());
        config.setCenterTextRes(R.string.title_sponsor_manager);
        config.setRightTextRes(R.string.sponsor_add);
        config.setRightClickListener(this::onAddClicked);
    }

    @Override
    public RecyclerView.Adapter createAdapter(RecyclerView recyclerView, List<Sponsor> data) {
        return new CommonAdapter<Sponsor>(this, R.layout.item_sponsor_list, data) {

            private void onEditClicked(Sponsor sponsor, View view) {
                // Passing the sponsor through buildArgs opens the editor in edit mode for this
                // row.
                ActivityNavigator.startActivityWithBundleForResult(SponsorManagerActivity.this, AddEditSponsorActivity.class, AddEditSponsorActivity.buildArgs(sponsor), 273);
            }


            private void onDeleteClicked(Sponsor sponsor, int position, View view) {
                RemindDialogBuilder builder = RemindDialogBuilder.create(context);
                builder.setTitleRes(R.string.dialog_del_title);
                builder.setMessageRes(R.string.dialog_del_sponsor);
                builder.setSureRes(R.string.dialog_del);
                // The delete runs through the dialog's cancel listener, using the position
                // captured when the row was bound.
                builder.setCancelListener(v -> {
                    confirmDelete(sponsor, position, v);
                });
                builder.buildDoubleDialog().show();
            }

            private void confirmDelete(Sponsor sponsor, int position, View v) {
                // The presenter hides this loading view in both its success handler and its error
                // handler.
                showLoading();
                getPresenter().deleteSponsor(sponsor.id, position);
            }

            @Override
            protected void convert(ViewHolder holder, Sponsor item, final int position) {
                holder.setText(R.id.tvName, item.name);
                holder.setText(R.id.tvDesc, item.desc);

                ImageLoader.loadAvatar(context, (ImageView) holder.getView(R.id.ivAvatar), item.imgUrl);

                // Tapping llEditSponsor opens the editor, and tapping tvDelete asks for
                // confirmation before deleting.
                holder.setOnClickListener(R.id.llEditSponsor, v -> {
                    onEditClicked(item, v);
                });

                holder.setOnClickListener(R.id.tvDelete, v -> {
                    onDeleteClicked(item, position, v);
                });
            }
        };
    }

    @Override
    public int getStubId(ListLayoutConfig config) {
        // Refresh and load more are both off, which matches loadData fetching the whole list
        // regardless of page index.
        config.setRefreshAndLoadMore(false, false);
        return R.id.flContent;
    }

    @Override
    public void onRecyclerViewReady(RecyclerView recyclerView) {
        recyclerView.addItemDecoration(new AttentionDividerItemDecoration());
        // Each finger lift anywhere in the list closes the cached open swipe menu. Returning false
        // lets the RecyclerView still handle the touch, so scrolling and row clicks keep working.
        recyclerView.setOnTouchListener((v, event) -> {
            if(event.getAction() == MotionEvent.ACTION_UP) {
                SwipeMenuLayout layout = SwipeMenuLayout.getViewCache();
                if (layout != null) {
                    layout.close();
                }
            }
            return false;
        });
    }


    public void onDeleteSuccess(int position) {
        // Removes one row at the deleted position without reloading the list.
        getPresenter().removeItemsAt(true, position, 1);
        setResult(Activity.RESULT_OK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results count, so a cancelled editor leaves the list as it was.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 273:
                    // Reloads the whole list instead of updating one row, because the editor may
                    // have added, changed or deleted a sponsor.
                    reload(false);
                    setResult(Activity.RESULT_OK);
                    break;
            }
        }

    }

    /**
     * No extra view setup, data binding or listeners are needed here.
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
