/*
 * Shows a party being published as it will look once live, reading its data from the
 * PublishDataManager singleton. The join button and the adapter's join row both go to startSignUp,
 * which opens the ticket dialog for online sign-up and the sign dialog otherwise. Comment,
 * attention and report clicks only show a preview tip. The title bar's right action submits the
 * party through the presenter, but first opens the phone-binding dialog when the session has no
 * bound phone. onPhoneValidated resumes the submission once binding succeeds.
 */
package com.soldalin.party.ui.module.detail;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.data.UserSession;

import com.soldalin.party.R;
import com.soldalin.party.model.DetailItem;
import com.soldalin.party.model.TicketComponent;
import com.soldalin.party.model.constant.SignType;
import com.soldalin.party.model.constant.ValidateCodeType;
import com.soldalin.party.ui.listgroup.ListLayoutConfig;
import com.soldalin.party.ui.loading.Scene;
import com.soldalin.party.ui.module.base.list.BaseListActivity;
import com.soldalin.party.ui.module.publish.PublishDataManager;
import com.soldalin.party.ui.module.publish.ValidateDefaultPhoneDialog;
import com.soldalin.party.ui.titlebar.PreviewTitleBar;
import com.soldalin.party.ui.titlebar.TitleBarConfig;
import com.soldalin.party.utils.ParamsBuilder;
import com.soldalin.party.utils.RecyclerScrollHelper;
import com.soldalin.party.utils.TimeFormatUtils;
import com.soldalin.party.utils.ToastUtils;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(PreviewPresent.class)
public class PreviewActivity extends BaseListActivity<DetailItem, PreviewPresent> {
    /**
     * Built in onTitleBarCreated; its tab moves as the list scrolls, and its tab clicks scroll the
     * list.
     */
    private PreviewTitleBar titleBarHelper;
    private View commentView;
    private View attentionView;
    private View topButton;
    private RecyclerScrollHelper scrollController;
    private TextView joinButton;
    private DetailAdapter adapter;
    /**
     * Passed to the PreviewTitleBar constructor when the title bar is built; later assignments in
     * onCountChanged change only this field.
     */
    private int ticketCount;
    /**
     * Read from the publish data in initViews and checked on every sign-up click.
     */
    private SignType signType;
    private ValidateDefaultPhoneDialog phoneDialog;
    private DetailDialogHelper previewHelper;


    private void onTopClick(View view) {
        scrollController.scrollToPosition(0);
    }

    /**
     * Releases the scroll helper, stops the adapter's countdown, and closes both dialogs before
     * the base class tears down; each field is nulled afterwards.
     */
    @Override
    protected void onDestroy() {
        if (scrollController != null) {
            scrollController.release();
            scrollController = null;
        }
        if (adapter != null) {
            adapter.cancelCountdown();
            adapter = null;
        }
        if (phoneDialog != null) {
            hidePhoneDialog();
            phoneDialog.dismiss();
            phoneDialog = null;
        }
        if (previewHelper != null) {
            previewHelper.dismissDialog();
            previewHelper = null;
        }
        super.onDestroy();
    }

    /**
     * Called by the scroll helper: pos is stored, and the title bar tab becomes pos ×
     * selectedTabCount, e.g. 2 × 1 selects tab 2, and any pos with a count of 0 selects tab 0.
     */
    private void onCountChanged(int pos, int selectedTabCount) {
        ticketCount = pos;
        titleBarHelper.selectTab(pos * selectedTabCount);
    }

    private void onJoinClick(Void o) {
        startSignUp();
    }

    /**
     * The ONLINE sign type lists the party's ticket components; every other type shows the sign
     * dialog built from the publish data.
     */
    private void startSignUp() {
        if (signType == SignType.ONLINE) {
            showTickets(PublishDataManager.getInstance().getTicketComponents());
        } else {
            showPreviewDialog();
        }
    }

    private void submitSignUp() {
        showLoading();
        getPresenter().submitParty();
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_detail_preview, null);
    }

    /**
     * joinButton is assigned in initData, so this must run after it; in preview the button is
     * always enabled.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        signType = PublishDataManager.getInstance().getPublishParty().getSignType();
        joinButton.setText(R.string.activity_status_join);
        joinButton.setEnabled(true);
    }

    @Override
    protected void onTitleBarCreated(TitleBarConfig config) {
        config.setLayout(titleBarHelper = new PreviewTitleBar(ticketCount, new PreviewTitleBar.TabListener() {
            @Override
            public void onTabSelected(int pos) {
                scrollController.scrollToPosition(pos);
            }

            @Override
            public void onRightClicked() {
                // Publishing needs a bound phone: without one the phone dialog opens, and
                // submission waits for onPhoneValidated.
                if (!UserSession.getInstance().isBound()) {
                    showPhoneDialog();
                    return;
                }
                ParamsBuilder.createNamed("previewActive_publish_click").commit();
                submitSignUp();
            }
        }));
    }

    @Override
    protected void initData(Bundle savedInstanceState, View contentView) {
        joinButton = (TextView) findViewById2(R.id.tvJoin);
        commentView = findViewById2(R.id.rlComment);
        attentionView = findViewById2(R.id.rlAttention);
        topButton = findViewById2(R.id.ivClickTop);
        topButton.setOnClickListener(this::onTopClick);
    }

    @Override
    protected void initListeners() {
        clicks(joinButton).subscribe(this::onJoinClick);
        clicks(commentView).subscribe(aVoid -> ToastUtils.showToast(R.string.tip_preview));
        clicks(attentionView).subscribe(aVoid -> ToastUtils.showToast(R.string.tip_preview));
    }

    @Override
    public RecyclerView.Adapter createAdapter(RecyclerView rv, List<DetailItem> datas) {
        // The third argument is true; join clicks inside the list reuse startSignUp, and report
        // only shows the preview tip.
        adapter = new DetailAdapter(this, datas, true) {
            @Override
            public void onJoinClick() {
                startSignUp();
            }

            @Override
            public void onReportClick() {
                ToastUtils.showToast(R.string.tip_preview);
            }
        };
        return adapter;
    }

    @Override
    public int getStubId(ListLayoutConfig list) {
        // Refresh is off and load-more is on, using the DETAIL loading scene.
        list.setRefreshAndLoadMore(false, true);
        list.setScene(Scene.DETAIL);
        return R.id.flContent;
    }

    /**
     * A failed binding leaves the dialog open for another try; success resets and closes it, then
     * submits.
     */
    public void onPhoneValidated(boolean isBoundSuccess) {
        if (isBoundSuccess) {
            if (phoneDialog != null) {
                hidePhoneDialog();
                phoneDialog.dismiss();
                phoneDialog = null;
            }
            submitSignUp();
        }
    }


    /**
     * Only clears the dialog's verification code; callers dismiss the dialog themselves.
     */
    public void hidePhoneDialog() {
        if (phoneDialog != null) {
            phoneDialog.resetVerifyCode();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reports the list's scroll position to onCountChanged; tab clicks and the top button also
        // use it to scroll.
        scrollController = new RecyclerScrollHelper(getRecyclerView(),
                (pos, selectedTabCount) -> onCountChanged(pos, selectedTabCount));
    }

    /**
     * The image code arrives as a base64 string and is shown only while a phone dialog exists.
     */
    public void onCodeSent(String base64) {
        if (phoneDialog != null) {
            phoneDialog.showImageCode(base64);
        }
    }

    public void showTickets(List<TicketComponent> list) {
        DetailDialogHelper.showTicketDialog(this, findViewById2(R.id.rlRootView), list, null, null);
    }

    /**
     * Each call makes a new dialog that replaces the field, then asks for the first image code at
     * once. Refresh, send and validate go to the presenter, and the code is sent with the
     * SET_SPONSOR type value.
     */
    public void showPhoneDialog() {
        phoneDialog = new ValidateDefaultPhoneDialog(this);
        phoneDialog.showWithListener(new ValidateDefaultPhoneDialog.ValidateDialogListener() {
            @Override
            public void onRefreshRequested() {
                getPresenter().loadImageCode();
            }

            @Override
            public void onSendCode(String phone, String code) {
                getPresenter().sendVerifyCode(phone, ValidateCodeType.SET_SPONSOR.getValue(), code);
            }

            @Override
            public void onValidate(String phone, String code) {
                showLoading();
                getPresenter().bindPhone(phone, code);
            }
        });
        getPresenter().loadImageCode();
    }

    /**
     * Start and end times are formatted as relative text, and they, along with the online, free
     * and address values, come from the publish data; the confirm action only shows the preview
     * tip, so nothing is signed up in preview.
     */
    private void showPreviewDialog() {
        String startTime = TimeFormatUtils.formatRelative(
                PublishDataManager.getInstance().getStartTime());
        String endTime = TimeFormatUtils.formatRelative(
                PublishDataManager.getInstance().getEndTime());
        boolean isOnline = PublishDataManager.getInstance().getPublishParty().isOnline();
        boolean isFree = PublishDataManager.getInstance().getPublishParty().isFree();
        String address = PublishDataManager.getInstance().getAddress();
        previewHelper = new DetailDialogHelper();
        previewHelper.showSignDialog(this, findViewById2(R.id.rlRootView),
                signType, PublishDataManager.getInstance().getSignOther(), false, isFree, startTime,
                endTime, isOnline, address, () -> ToastUtils.showToast(R.string.tip_preview));
    }
}
