/*
 * Shows the result of scanning a ticket. The scanned ScanTicket arrives serialized in the bundle,
 * and its code, names, place, time and info rows are drawn once. A confirm button drives the
 * check-in: while the ticket is effective, a tap asks ScanTicketResultPresent to confirm it. On
 * success the presenter calls onTicketUsed, which flips the status to USED and relabels the
 * button, so the next tap closes the screen.
 */
package com.soldalin.party.ui.module.ticket;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.soldalin.party.R;
import com.soldalin.party.model.ScanTicket;
import com.soldalin.party.model.Ticket;
import com.soldalin.party.model.constant.TicketStatus;
import com.soldalin.party.ui.listgroup.CommonAdapter;
import com.soldalin.party.ui.listgroup.base.ViewHolder;
import com.soldalin.party.ui.module.base.BaseActivity;
import com.soldalin.party.ui.titlebar.ImageStringStringTitleBar;
import com.soldalin.party.ui.titlebar.TitleBarConfig;
import com.soldalin.party.utils.BundleBuilder;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(ScanTicketResultPresent.class)
public class ScanTicketResultActivity extends BaseActivity<ScanTicketResultPresent> {


    /**
     * Set from the bundle in onRestoreBundle and changed in onTicketUsed; every view update reads
     * it.
     */
    public ScanTicket ticket;

    private TextView codeView;
    private TextView ticketNameView;
    private TextView ticketStateView;
    private TextView nameView;
    private TextView placeView;
    private TextView timeView;
    private RecyclerView infoList;
    private TextView confirmView;

    /**
     * The "result" key must match the one onRestoreBundle reads, or the ticket comes back null.
     */
    public static Bundle createArguments(ScanTicket ticket) {
        return BundleBuilder.ofSerializable("result", ticket).getBundle();
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_scan_ticket_result, null);
    }

    @Override
    public void onRestoreBundle(Bundle bundle) {
        ticket = (ScanTicket) bundle.getSerializable("result");
    }

    @Override
    protected void initViews(Bundle bundle) {
        // Needs the views bound in initData and the ticket restored from the bundle before it
        // runs.
        codeView.setText(ticket.getCode());
        ticketNameView.setText(ticket.ticketName);
        nameView.setText(ticket.title);
        placeView.setText(ticket.place);
        timeView.setText(ticket.getTicketResultTime());
        infoList.setLayoutManager(new LinearLayoutManager(this));
        infoList.setAdapter(new CommonAdapter<Ticket.Info>(this, R.layout.item_scan_result, ticket.getInfos()) {
            @Override
            protected void convert(ViewHolder holder, Ticket.Info info, int position) {
                // Each info row shows its key followed by " :" and then its value.
                holder.setText(R.id.tvKey, info.key + " :");
                holder.setText(R.id.tvValue, info.value);
            }
        });
        updateTicketState();
    }

    @Override
    protected void onTitleBarCreated(TitleBarConfig config) {
        config.setLayout(ImageStringStringTitleBar.create());
        config.setCenterTextRes(R.string.title_check_ticket_result);
    }

    @Override
    protected void initData(Bundle bundle, View view) {
        codeView = (TextView) findViewById2(R.id.tvCode);
        ticketNameView = (TextView) findViewById2(R.id.tvTicketName);
        ticketStateView = (TextView) findViewById2(R.id.tvTicketState);
        nameView = (TextView) findViewById2(R.id.tvName);
        placeView = (TextView) findViewById2(R.id.tvPlace);
        timeView = (TextView) findViewById2(R.id.tvTime);
        infoList = (RecyclerView) findViewById2(R.id.rvList);
        confirmView = (TextView) findViewById2(R.id.tvConfirm);
    }

    @Override
    protected void initListeners() {
        clicks(confirmView).subscribe(this::onConfirmClicked);
    }

    /**
     * Example: with status EFFECTIVE, a tap shows loading and sends ticket.id and extraData to the
     * presenter; after onTicketUsed the status is USED, so the same tap finishes the activity.
     */
    private void onConfirmClicked(Void nothing) {
        if (isTicketEffective()) {
            showLoading();
            getPresenter().confirmTicket(ticket.id, ticket.extraData);
        } else {
            finish();
        }
    }


    private boolean isTicketEffective() {
        return ticket.isTicketStatus(TicketStatus.EFFECTIVE);
    }

    public void onTicketUsed() {
        ticket.ticketStatus = TicketStatus.USED.getValue();
        updateTicketState();
    }

    /**
     * The button label and the status text style both derive from the current status, so this must
     * run after any status change.
     */
    private void updateTicketState() {
        confirmView.setText(isTicketEffective() ? R.string.check_ticket_result_confirm : R.string.check_ticket_result_scan);
        TicketStatus.setTextStyle(this, ticketStateView, ticket.ticketStatus, ticket.isTimeOut());
    }
}
