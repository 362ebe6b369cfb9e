/*
 * Lists the sign-ups for one activity in five tabs by ticket state, and lets the organizer export
 * the roster or open a sign-up's detail. The activity id and title come in the launch Bundle from
 * createArguments and reach the presenter in onRestoreBundle. Detail screens open for result with
 * request code 1, and an OK result refreshes the list so changed statuses show. The export button
 * opens a bottom sheet whose single Excel entry shows loading and asks the presenter to export.
 */
package com.soldalin.party.ui.module.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldalin.party.R;
import com.soldalin.party.model.Roster;
import com.soldalin.party.model.constant.TicketStatus;
import com.soldalin.party.ui.dialog.BottomDialogBuilder;
import com.soldalin.party.ui.listgroup.CommonAdapter;
import com.soldalin.party.ui.listgroup.ListLayoutConfig;
import com.soldalin.party.ui.listgroup.base.ViewHolder;
import com.soldalin.party.ui.listgroup.divider.SpaceDividerItemDecoration;
import com.soldalin.party.ui.module.base.list.BaseTabListActivity;
import com.soldalin.party.ui.titlebar.ImageStringStringTitleBar;
import com.soldalin.party.ui.titlebar.TitleBarConfig;
import com.soldalin.party.utils.ActivityNavigator;
import com.soldalin.party.utils.BundleBuilder;
import com.soldalin.party.utils.ImageLoader;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(RosterPresent.class)
public class RosterActivity extends BaseTabListActivity<Roster, RosterPresent> {

    public static Bundle createArguments(String id,String title){
        BundleBuilder builder = BundleBuilder.ofString("id",id);
        // The keys "id" and "title" must match the ones read in onRestoreBundle.
        builder.putString("title",title);
        return builder.getBundle();
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_roster_manager,null);
    }

    @Override
    public void onRestoreBundle(Bundle bundle) {
        getPresenter().setArgs(bundle.getString("id"),bundle.getString("title"));
    }

    @Override
    protected void onTitleBarCreated(TitleBarConfig config) {
        config.setLayout(ImageStringStringTitleBar.create());
        config.setCenterTextRes(R.string.title_roster_manager);
    }

    @Override
    protected void initListeners(){
        super.initListeners();
        // The export button is wired after the base class has set up its own listeners.
        clicksById(R.id.tvExport).subscribe(v -> showExportDialog(v));
    }

    @Override
    public RecyclerView.Adapter createAdapter(RecyclerView recyclerView, List<Roster> items) {
        CommonAdapter<Roster> adapter = new CommonAdapter<Roster>(this,R.layout.item_roster_info,items) {

            private void openDetail(Roster roster,View view){
                // The detail screen needs the activity id, so it is copied from the presenter onto
                // the roster object before the arguments are built.
                roster.activityId = getPresenter().id;
                ActivityNavigator.startActivityWithBundleForResult(RosterActivity.this, RosterDetailActivity.class, RosterDetailActivity.createArguments(roster), 1);
            }

            @Override
            protected void convert(ViewHolder holder, Roster roster, int pos) {
                holder.setText(R.id.tvName,roster.nickname);
                holder.setText(R.id.tvType,roster.ticketName);
                holder.setText(R.id.tvTime,roster.getTimeYMDHM());
                ImageLoader.loadAvatar(context,(ImageView) holder.getView(R.id.imHead),roster.avatar);
                // The status text and its style depend on both the ticket status and whether the
                // sign-up has timed out.
                TicketStatus.setTextStyle(context,(TextView) holder.getView(R.id.tvState),roster.ticketStatus,roster.isTimeOut());

                holder.getConvertView().setOnClickListener(v -> openDetail(roster,v));
            }
        };

        return adapter;
    }

    @Override
    public void onRecyclerViewReady(RecyclerView recyclerView) {
        recyclerView.addItemDecoration(new SpaceDividerItemDecoration());
    }

    @Override
    public int[] getTabIds() {
        int[] ids = {R.id.tvAll,R.id.tvPending,R.id.tvRefunded,R.id.tvVerificationRefunded,R.id.tvInvalidFunded};
        return ids;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == Activity.RESULT_OK){
            // Request code 1 matches the one used in openDetail. Other results leave the list as
            // it is.
            if(requestCode == 1){
                refreshList();

            }
        }
    }

    private void onExportClick(View view){
        showLoading();
        getPresenter().exportList(true);
    }

    /**
     * The Void parameter carries no data; only the click itself matters.
     */
    private void showExportDialog(Void v) {
        BottomDialogBuilder builder = BottomDialogBuilder.create(this);
        builder.addButtonRes(R.string.roster_manager_excel, view -> onExportClick(view));
        Dialog dialog = builder.buildBottomDialog();
        dialog.show();
    }

    @Override
    public int getStubId(ListLayoutConfig listLayoutConfig) {
        return R.id.flContent;
    }

    @Override
    public int getIndicatorId() {
        return R.id.indicator;
    }
}
