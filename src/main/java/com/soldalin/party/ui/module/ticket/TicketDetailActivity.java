/*
 * Shows one ticket's detail screen. The activity takes a ticket id from its bundle, hands it to
 * TicketDetailPresent, and shows a loading state until the presenter calls back with showDetail or
 * showError. showDetail fills the text fields, the optional refund notice, the sign-up info list
 * and the status area, where a nonzero status title swaps the code panel for a failure panel.
 * Click handlers read the detail cached in the presenter to open the map, the activity page,
 * sharing or refund detail. A refund result returned under request code 256 patches the cached
 * detail's status and redraws the status area.
 */
package com.soldalin.party.ui.module.ticket;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import app.data.ShareFactory;

import com.soldalin.party.R;
import com.soldalin.party.model.RefundCallback;
import com.soldalin.party.model.Ticket;
import com.soldalin.party.model.TicketDetail;
import com.soldalin.party.model.constant.TicketStatus;
import com.soldalin.party.network.exception.ErrorThrowable;
import com.soldalin.party.ui.listgroup.CommonAdapter;
import com.soldalin.party.ui.listgroup.base.ViewHolder;
import com.soldalin.party.ui.loading.LoadingHelper;
import com.soldalin.party.ui.loading.LoadingListener;
import com.soldalin.party.ui.module.base.BaseActivity;
import com.soldalin.party.ui.module.detail.DetailActivity;
import com.soldalin.party.ui.titlebar.ImageStringStringTitleBar;
import com.soldalin.party.ui.titlebar.TitleBarConfig;
import com.soldalin.party.utils.ActivityNavigator;
import com.soldalin.party.utils.BitmapLoader;
import com.soldalin.party.utils.BundleBuilder;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(TicketDetailPresent.class)
public class TicketDetailActivity extends BaseActivity<TicketDetailPresent> {


    private ViewStub noticeStub;
    private View failView;
    private View codeView;
    private TextView ticketNameView;
    private TextView priceView;
    private TextView describeView;
    private TextView ticketStateView;
    private TextView activityNameView;
    private TextView startTimeView;
    private TextView endTimeView;
    private TextView addressView;
    private TextView payTimeView;
    private TextView refundView;
    private RecyclerView infoList;
    private View bottomLayout;
    private TextView leftView;
    private TextView rightView;
    private LoadingHelper loadingHelper;


    /**
     * Set to 1 when the loaded ticket is not timed out and 2 when it is; it only chooses the right
     * button's label.
     */
    private int actionType;
    /**
     * Holds the negation of detail.isTimeOut(), so it is true while the ticket is still in time;
     * set in showDetail and passed on by onContinueClicked.
     */
    private boolean timeOut;


    /**
     * The "id" key must match the one onRestoreBundle reads.
     */
    public static Bundle createArguments(String ticketId) {
        BundleBuilder builder = BundleBuilder.create();
        builder.putString("id", ticketId);
        return builder.getBundle();
    }

    /**
     * Builds the result intent a refund screen hands back; onActivityResult reads the
     * RefundCallback under the same "refundCallback" key.
     */
    public static Intent createRefundResult(RefundCallback callback) {
        Intent intent = new Intent();
        intent.putExtra("refundCallback", callback);
        return intent;
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_ticket_detail, null);
    }

    @Override
    public void onRestoreBundle(Bundle bundle) {
        // The presenter needs this id before loadDetail runs, since the request is made with it.
        getPresenter().setId(bundle.getString("id"));
    }

    @Override
    protected void initViews(Bundle bundle) {
        reloadData();
    }

    @Override
    protected void onTitleBarCreated(TitleBarConfig config) {
        config.setLayout(ImageStringStringTitleBar.create());
        config.setCenterTextRes(R.string.title_ticket_sub_detail);
    }

    @Override
    protected void initData(Bundle bundle, View view) {
        noticeStub = (ViewStub) findViewById2(R.id.vsNotice);
        failView = findViewById2(R.id.includeFail);
        codeView = findViewById2(R.id.includeCode);
        ticketNameView = (TextView) findViewById2(R.id.tvTicketName);
        priceView = (TextView) findViewById2(R.id.tvPrice);
        describeView = (TextView) findViewById2(R.id.tvTicketDescribe);
        ticketStateView = (TextView) findViewById2(R.id.tvTicketState);
        activityNameView = (TextView) findViewById2(R.id.tvActivityName);
        startTimeView = (TextView) findViewById2(R.id.tvStartTime);
        endTimeView = (TextView) findViewById2(R.id.tvEndTime);
        addressView = (TextView) findViewById2(R.id.tvAddressName);
        payTimeView = (TextView) findViewById2(R.id.tvPayTime);
        refundView = (TextView) findViewById2(R.id.tvRefund);
        infoList = (RecyclerView) findViewById2(R.id.rvList);
        bottomLayout = findViewById2(R.id.llBottom);
        leftView = (TextView) findViewById2(R.id.tvLeft);
        rightView = (TextView) findViewById2(R.id.tvRight);
        tipView = (TextView) findViewById2(R.id.tvTip);
        // Wraps the root layout in loading, content and error states; its retry callback repeats
        // the same load as the first call.
        loadingHelper = new LoadingHelper(view.findViewById(R.id.rlRoot), new LoadingListener() {
            @Override
            public void onRetry() {
                reloadData();
            }
        });
    }

    @Override
    protected void initListeners() {
        clicks(addressView).subscribe(this::onMapClicked, Throwable::printStackTrace);
        clicks(activityNameView).subscribe(this::onDetailClicked);
        clicks(leftView).subscribe(this::onContinueClicked, Throwable::printStackTrace);
        clicks(rightView).subscribe(this::onShareClicked, Throwable::printStackTrace);
        clicks(refundView).subscribe(this::onRefundClicked, Throwable::printStackTrace);
    }

    private void onMapClicked(Void nothing) {

        // The cached detail is only set after a successful load.
        TicketDetail hotTicketDetail = getPresenter().getDetail();
        // An address equal to the online-party string opens no map; showDetail strips the address
        // drawable for the same case.
        if (getString(R.string.publish_party_online).equals(hotTicketDetail.place))
            return;

        ActivityNavigator.startActivityWithBundle(this, MapActivity.class, MapActivity.buildLocationBundle(hotTicketDetail.lat, hotTicketDetail.lng, hotTicketDetail.place));
    }

    private void onDetailClicked(Void nothing) {
        ActivityNavigator.startActivityWithBundle(this, DetailActivity.class, DetailActivity.createArgs(getPresenter().getDetail().aId));
    }

    private void onContinueClicked(Void nothing) {
        ActivityNavigator.startActivityWithBundle(this, DetailActivity.class, DetailActivity.createArgsWithTicket(getPresenter().getDetail().aId, timeOut));
    }

    private void onShareClicked(Void nothing) {
        shareTicket();
    }

    private void onRefundClicked(Void nothing) {
        // Request code 256 is the one onActivityResult checks, so its status update reacts to
        // RefundDetailActivity whether it was opened here or from the refund notice.
        ActivityNavigator.startActivityWithBundleForResult(this, RefundDetailActivity.class, RefundDetailActivity.buildArguments(getPresenter().getDetail()), 256);
    }

    /**
     * Same launch as onRefundClicked, but with the detail captured when the notice was built.
     */
    private void openRefundDetail(TicketDetail detail, View view) {
        ActivityNavigator.startActivityWithBundleForResult(this, RefundDetailActivity.class, RefundDetailActivity.buildArguments(detail), 256);

    }

    private void hideRefundNotice(View view) {
        // After inflation, ViewStub forwards setVisibility to the inflated view, so this hides the
        // refund notice.
        noticeStub.setVisibility(View.GONE);
    }

    private void showQrCode(Bitmap bitmap) {
        ImageView imageView = (ImageView) codeView.findViewById(R.id.ivCode);
        imageView.setImageBitmap(bitmap);
    }

    public void showError(ErrorThrowable throwable) {
        loadingHelper.showError(throwable);
    }

    private void reloadData() {
        // Skips loading when called before initData has created the helper, so the presenter is
        // not asked for data with no loading UI to report to.
        if (loadingHelper == null)
            return;

        loadingHelper.showLoading();
        getPresenter().loadDetail();
    }

    public void showDetail(TicketDetail detail) {
        loadingHelper.showContent();

        // The refund notice is inflated only when the detail carries a refund message; tapping the
        // notice opens refund detail and its close icon hides it.
        if (!TextUtils.isEmpty(detail.refundMsg)) {
            View view = noticeStub.inflate();
            TextView textView = (TextView) view.findViewById(R.id.tvContent);
            textView.setText(detail.refundMsg);
            View closeView = view.findViewById(R.id.ivClose);
            view.setOnClickListener(v -> openRefundDetail(detail, v));
            closeView.setOnClickListener(v -> hideRefundNotice(v));
        }

        priceView.setText(detail.getPrice());
        describeView.setText(detail.ticketDescribe);
        ticketNameView.setText(detail.ticketName);
        activityNameView.setText(detail.title);
        startTimeView.setText(detail.formatTime(true));
        endTimeView.setText(detail.formatTime(false));
        addressView.setText(detail.place);

        if (getString(R.string.publish_party_online).equals(detail.place)) {
            addressView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        payTimeView.setText(detail.getPayTime());
        bottomLayout.setVisibility(View.VISIBLE);

        // Example: a ticket whose isTimeOut() is false gives timeOut true and actionType 1, so the
        // buttons use the continue-shopping and invite-friends strings; a timed-out ticket gives
        // timeOut false, actionType 2, and the look-activity and share-friends strings.
        timeOut = !detail.isTimeOut();
        leftView.setText(timeOut ? R.string.ticket_sub_detail_continue_shopping : R.string.ticket_sub_detail_look_activity);
        actionType = detail.isTimeOut() ? 2 : 1;
        rightView.setText(actionType == 1 ? R.string.ticket_sub_detail_invite_friends : R.string.ticket_sub_detail_share_friends);

        updateStatus(detail);

        infoList.setLayoutManager(new LinearLayoutManager(this));
        infoList.setAdapter(new CommonAdapter<Ticket.Info>(this, R.layout.item_ticket_detail_sign_info, detail.getInfos()) {
            @Override
            protected void convert(ViewHolder holder, Ticket.Info info, int position) {
                holder.setText(R.id.tvTitle, info.key + " :");
                holder.setText(R.id.tvHint, info.value);
            }
        });

    }

    /**
     * Bound in initData with the other views and shown by updateStatus only for effective tickets.
     */
    private TextView tipView;

    /**
     * Redraws every status-dependent view from the detail; called after a load and again after a
     * refund result changes status and statusMsg.
     */
    private void updateStatus(TicketDetail detail) {
        TicketStatus.setTextStyle(this, ticketStateView, detail.ticketStatus, detail.isTimeOut());
        tipView.setVisibility(detail.ticketStatus == TicketStatus.EFFECTIVE.getValue() ? View.VISIBLE : View.GONE);
        // Falls back to the default tip string when the detail's tip is empty.
        tipView.setText(TextUtils.isEmpty(detail.ticketTip) ? getString(R.string.ticker_detail_tip) : detail.ticketTip);
        // The refund entry is shown for every status except USED, AUTO_VALIDATE and CHECK_FAIL.
        refundView.setVisibility(!detail.isTicketStatus(TicketStatus.USED) && !detail.isTicketStatus(TicketStatus.AUTO_VALIDATE)
                && !detail.isTicketStatus(TicketStatus.CHECK_FAIL) ? View.VISIBLE : View.GONE);

        // A status title of 0 means there is no failure title, so the code panel with the text
        // code and QR image is shown; any other value is a string resource shown in the failure
        // panel instead.
        int statusTitle = detail.getTicketStatusTitle();
        failView.setVisibility(statusTitle == 0 ? View.GONE : View.VISIBLE);
        codeView.setVisibility(statusTitle == 0 ? View.VISIBLE : View.GONE);

        try {
            if (statusTitle != 0) {
                TextView title = (TextView) failView.findViewById(R.id.tvTitle);
                TextView desc = (TextView) failView.findViewById(R.id.tvDesc);
                title.setText(statusTitle);
                // The description is hidden when statusMsg is empty and otherwise rendered as
                // HTML.
                desc.setVisibility(TextUtils.isEmpty(detail.statusMsg) ? View.GONE : View.VISIBLE);
                if (!TextUtils.isEmpty(detail.statusMsg)) desc.setText(Html.fromHtml(detail.statusMsg));
            } else {
                TextView code = (TextView) codeView.findViewById(R.id.tvCode);
                code.setText(detail.getCode());
                // The QR image loads asynchronously and showQrCode sets it when it arrives; load
                // errors are only printed.
                BitmapLoader.loadBitmap(detail.qrcode, 364)
                        .subscribe(this::showQrCode, Throwable::printStackTrace);
            }
        } catch (Exception e) {
            // Any exception while filling either panel is printed and swallowed, leaving the
            // visibility changes above in place.
            e.printStackTrace();
        }
    }

    private void shareTicket() {
        // Sharing does nothing until a detail has loaded.
        if (getPresenter().getDetail() == null) return;
        ActivityNavigator.shareContent(this, ShareFactory.shareTicket(getPresenter().getDetail()));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 256 is handled.
        if (resultCode != RESULT_OK || 256 != requestCode)
            return;

        // Passes an OK result on to whichever screen started this one.
        setResult(RESULT_OK);

        RefundCallback refundCallback = (RefundCallback) data.getSerializableExtra("refundCallback");
        TicketDetail detail = getPresenter().getDetail();
        // Copies the new status and message into the cached detail so later getDetail reads see
        // them, then redraws the status views without a reload.
        detail.ticketStatus = refundCallback.ticketStatus;
        detail.statusMsg = refundCallback.statusMsg;
        updateStatus(detail);
    }
}
