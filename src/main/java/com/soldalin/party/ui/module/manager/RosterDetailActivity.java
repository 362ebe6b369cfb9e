/*
 * Shows one roster entry (a participant and their ticket) in a header, with a list of
 * RosterDetailItem rows below it, and lets the manager agree to or refuse an enrollment or a
 * refund. createArguments stores the Roster, and onRestoreBundle passes it to the presenter, which
 * owns it from then on. showRefreshing fills the header and then calls updateTicketState(false).
 * Agree and refuse both go through presenter.submitAudit, which calls updateTicketState(true) on
 * success to reload the list and set RESULT_OK. The refuse popup is built on first use, reused
 * afterwards, and dismissed in onDestroy.
 */
package com.soldalin.party.ui.module.manager;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.soldalin.party.R;
import com.soldalin.party.model.Roster;
import com.soldalin.party.model.RosterDetailItem;
import com.soldalin.party.model.constant.TicketStatus;
import com.soldalin.party.ui.dialog.CustomPopup;
import com.soldalin.party.ui.listgroup.ListLayoutConfig;
import com.soldalin.party.ui.loading.Scene;
import com.soldalin.party.ui.module.base.list.BaseListActivity;
import com.soldalin.party.ui.module.detail.DetailActivity;
import com.soldalin.party.ui.titlebar.ImageStringStringTitleBar;
import com.soldalin.party.ui.titlebar.TitleBarConfig;
import com.soldalin.party.utils.ActivityNavigator;
import com.soldalin.party.utils.BundleBuilder;
import com.soldalin.party.utils.ImageLoader;
import com.soldalin.party.utils.ToastUtils;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(RosterDetailPresent.class)
public class RosterDetailActivity extends BaseListActivity<RosterDetailItem, RosterDetailPresent> {

    private View llTitle;
    private View topLine;
    private TextView tvTitle;
    private ImageView imHead;
    private TextView tvName;
    private TextView tvType;
    private TextView tvTime;

    private TextView tvState;
    private TextView tvRefuse;
    private TextView tvAgree;
    private View llBottom;
    private TextView tvPrice;

    private CustomPopup refuseDialog;

    /**
     * Stores the Roster under the "rosterItem" key, which must match the key onRestoreBundle
     * reads.
     */
    public static Bundle createArguments(Roster roster) {
        BundleBuilder builder = BundleBuilder.create();
        builder.putSerializable("rosterItem", roster);
        return builder.getBundle();
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_roster_detail, null);
    }

    @Override
    public void onRestoreBundle(Bundle bundle) {
        // Precondition: the bundle must hold a Roster under "rosterItem". Every later action on
        // this screen reads fields of it through the presenter.
        Roster rosterItem = (Roster) bundle.getSerializable("rosterItem");
        getPresenter().setRoster(rosterItem);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void onTitleBarCreated(TitleBarConfig config) {
        config.setLayout(ImageStringStringTitleBar.create());
        config.setCenterTextRes(R.string.title_roster_detail);
    }

    @Override
    protected void initData(Bundle savedInstanceState, View contentView) {
        // showRefreshing and updateTicketState write to these header and bottom-bar fields, so
        // those methods must run after this binding.
        llTitle = findViewById2(R.id.llTitle);
        topLine = findViewById2(R.id.topLine);
        tvTitle = (TextView) findViewById2(R.id.tvTitle);
        imHead = (ImageView) findViewById2(R.id.imHead);
        tvName = (TextView) findViewById2(R.id.tvName);
        tvType = (TextView) findViewById2(R.id.tvType);
        tvTime = (TextView) findViewById2(R.id.tvTime);

        tvState = (TextView) findViewById2(R.id.tvState);
        tvRefuse = (TextView) findViewById2(R.id.tvRefuse);
        tvAgree = (TextView) findViewById2(R.id.tvAgree);

        llBottom = findViewById2(R.id.llBottom);
        tvPrice = (TextView) findViewById2(R.id.tvPrice);
    }

    @Override
    protected void initListeners() {
        // Refuse opens the reason popup, the title opens the activity's detail page, and agree
        // submits approval at once with a null reason.
        clicksById(R.id.tvRefuse).subscribe(aVoid -> onRefuseClick(aVoid));
        clicksById(R.id.tvTitle).subscribe(aVoid -> onTitleClick(aVoid));
        clicksById(R.id.tvAgree).subscribe(aVoid -> onAgreeClick(aVoid));
    }

    private void onRefuseClick(Void aVoid) {
        showRefuseDialog();
    }

    private void onTitleClick(Void aVoid) {
        Roster item = getPresenter().mRoster;
        // Opens the detail page of the activity this roster entry belongs to, using the
        // presenter's roster activityId.
        ActivityNavigator.startActivityWithBundle(this, DetailActivity.class, DetailActivity.createArgs(item.activityId));
    }

    private void onAgreeClick(Void aVoid) {
        // The presenter's success and error handlers both call hideLoading, so this spinner is
        // closed whatever the outcome.
        showLoading();
        getPresenter().submitAudit(true, null);
    }

    private void onDialogCancel(View view) {
        refuseDialog.dismissPopup();
    }

    /**
     * The reason is trimmed, so input that is only spaces counts as empty. An empty reason shows
     * the field's own hint as the toast text. The popup is dismissed before the request is sent,
     * and the field is cleared so the next opening starts blank.
     */
    private void onRefuseSubmit(EditText etContent, View view) {
        String refuse = etContent.getText().toString().trim();
        if (TextUtils.isEmpty(refuse)) {
            ToastUtils.showToast(etContent.getHint().toString());
            return;
        }
        refuseDialog.dismissPopup();

        showLoading();
        getPresenter().submitAudit(false, refuse);
        etContent.setText("");
    }


    private void showRefuseDialog() {
        // The popup is built once and reused on later clicks, so the hint below is chosen only
        // from the ticket status at the first opening.
        if (refuseDialog == null) {
            View content = LayoutInflater.from(this).inflate(R.layout.dialog_refuse, null);
            content.findViewById(R.id.ivClose).setOnClickListener(v -> onDialogCancel(v));
            View tvCommit = content.findViewById(R.id.tvCommit);
            EditText etContent = (EditText) content.findViewById(R.id.etContent);
            // A REFUNDING ticket gets the refund-reason hint; any other status gets the
            // enrollment-reason hint.
            etContent.setHint(getPresenter().getRoster().ticketStatus == TicketStatus.REFUNDING.getValue() ?
                    R.string.roster_detail_refuse_ticket_reason : R.string.roster_detail_refuse_enroll_reason);

            // The commit button is only enabled while a reason has been typed
            RxTextView.textChanges(etContent)
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(charSequence -> tvCommit.setEnabled(!TextUtils.isEmpty(charSequence.toString().trim())));
            // The click goes to onRefuseSubmit with the same EditText instance that the text
            // watcher above observes.
            tvCommit.setOnClickListener(v -> onRefuseSubmit(etContent, v));

            CustomPopup.CustomPopupBuilder builder = new CustomPopup.CustomPopupBuilder(this);
            builder.setContentView(content);
            builder.setWidthMatchParent(true);
            builder.setDimAmount(0.4f);
            builder.setAnimationStyle(R.style.BottomDialogAnimation);
            // The popup is focusable, so the EditText inside it can take keyboard input. It is
            // also touchable outside.
            builder.setFocusable(true);
            builder.setOutsideTouchable(true);
            builder.setTouchable(true);
            builder.setAdjustResize();
            refuseDialog = builder.build();
        }

        // Shows the popup at the bottom of the window, anchored to the tvName view.
        refuseDialog.showAtLocation(findViewById2(R.id.tvName), Gravity.BOTTOM, 0, 0);
    }


    @Override
    public RecyclerView.Adapter createAdapter(RecyclerView recyclerView, List<RosterDetailItem> datas) {
        // Implements the adapter's abstract toggle hook. It stores the new state in the presenter
        // and then calls reload(false); setShowInfo also sets changeShowInfo, so this reload
        // rebuilds the rows from the cached roster without a network call.
        return new RosterDetailAdapter(this, datas) {
            @Override
            public void onInfoToggled(boolean isShow) {
                getPresenter().setShowInfo(isShow);
                reload(false);
            }
        };
    }

    @Override
    public int getStubId(ListLayoutConfig config) {
        config.setScene(Scene.ROSTER_DETAIL);
        // Pull-to-refresh and paging are both off, so one load produces the whole list.
        config.setRefreshAndLoadMore(false, false);
        return R.id.flContent;
    }

    /**
     * Sets the state label and style from ticketStatus and the timeout check. The bottom bar is
     * shown only while the roster is waiting for sign-up or refund review. Both button labels
     * switch between refund and enrollment wording on REFUNDING. With changed true, which the
     * presenter passes after a successful audit, the list is reloaded and RESULT_OK is set for the
     * caller.
     */
    public void updateTicketState(boolean changed) {
        Roster roster = getPresenter().getRoster();
        TicketStatus.setTextStyle(this, tvState, roster.ticketStatus, roster.isTimeOut());
        llBottom.setVisibility(roster.isWaitSignOrRefund() ? View.VISIBLE : View.GONE);
        tvRefuse.setText(roster.ticketStatus == TicketStatus.REFUNDING.getValue() ?
                R.string.roster_detail_refuse_ticket : R.string.roster_detail_refuse_enroll);
        tvAgree.setText(roster.ticketStatus == TicketStatus.REFUNDING.getValue() ?
                R.string.roster_detail_agree_ticket : R.string.roster_detail_agree_enroll);
        if (changed) {
            reload(true);
            setResult(Activity.RESULT_OK);
        }
    }


    @Override
    protected void onDestroy() {
        // Dismisses the popup before the activity's window goes away, then drops the reference.
        if (refuseDialog != null) {
            refuseDialog.dismissPopup();
            refuseDialog = null;
        }
        super.onDestroy();
    }

    public void showRefreshing() {
        Roster item = getPresenter().getRoster();
        // A roster without a title hides the title row and the line above it; the text is still
        // set, with the empty value.
        boolean isEmpty = TextUtils.isEmpty(item.title);
        llTitle.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        topLine.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        tvTitle.setText(item.title);
        ImageLoader.loadAvatar(this, imHead, item.avatar);
        tvName.setText(item.nickname);
        tvType.setText(item.ticketName);
        tvTime.setText(item.getTimeYMDHM());
        tvPrice.setText(item.getPrice());
        updateTicketState(false);
    }
}
