/*
 * Shows a ticket's refund progress as a header and a list of notices loaded by
 * RefundDetailPresent. The header holds the user's avatar and name and the ticket's name, pay
 * time, price and status. The screen is opened either with a full TicketDetail or with only a
 * ticket id; onRestoreBundle hands both to the presenter, which fetches whatever is missing. The
 * refund button opens RefundActivity for a result. A successful refund updates the cached ticket
 * and refund states, refreshes the header, adds the returned notice at the top and passes a result
 * on to this screen's caller.
 */
package com.soldalin.party.ui.module.ticket;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.data.UserSession;

import com.soldalin.party.R;
import com.soldalin.party.model.RefundCallback;
import com.soldalin.party.model.TicketDetail;
import com.soldalin.party.model.TicketRefundDetail;
import com.soldalin.party.model.UserInfo;
import com.soldalin.party.model.constant.TicketStatus;
import com.soldalin.party.ui.listgroup.CommonAdapter;
import com.soldalin.party.ui.listgroup.base.ViewHolder;
import com.soldalin.party.ui.listgroup.ListLayoutConfig;
import com.soldalin.party.ui.loading.Scene;
import com.soldalin.party.ui.module.base.list.BaseListActivity;
import com.soldalin.party.ui.titlebar.ImageStringStringTitleBar;
import com.soldalin.party.ui.titlebar.TitleBarConfig;
import com.soldalin.party.utils.ActivityNavigator;
import com.soldalin.party.utils.BundleBuilder;
import com.soldalin.party.utils.ImageLoader;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(RefundDetailPresent.class)
public class RefundDetailActivity extends
		BaseListActivity<TicketRefundDetail.NoticeInfo, RefundDetailPresent> {


	public static Bundle buildArguments(TicketDetail ticketDetail) {
		return BundleBuilder.ofSerializable("ticketDetail", ticketDetail).getBundle();
	}


	/**
	 * Only the id is passed here, so the presenter loads the ticket detail before the refund
	 * detail.
	 */
	public static Bundle buildArgumentsByTicketId(String ticketId) {
		return BundleBuilder.ofString("ticketId", ticketId).getBundle();
	}

	/**
	 * RefundActivity returns its result through this, and onActivityResult reads the same
	 * "refundCallback" key.
	 */
	public static Intent createResultIntent(RefundCallback callback) {
		Intent intent = new Intent();
		intent.putExtra("refundCallback", callback);
		return intent;
	}


	private View refuseView;
	private ImageView headImage;
	private TextView nameText, typeText, stateText, timeText, priceText;
	private View topLayout, bottomLayout;

	@Override
	protected View createContentView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.activity_ticket_refund, null);
	}

	@Override
	public void onRestoreBundle(Bundle bundle) {
		TicketDetail ticketDetail = (TicketDetail) bundle.getSerializable("ticketDetail");
		// Either value may be null; the presenter's loading uses ticketId only when ticketDetail
		// is null.
		getPresenter().setArguments(ticketDetail, bundle.getString("ticketId"));
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		// Fills views found in initData from the user session and from the ticket detail held by
		// the presenter. The state text is restyled again in refreshStatus once refund data is
		// loaded.
		TicketDetail ticketDetail = getPresenter().getTicketDetail();
		UserInfo me = UserSession.getInstance().getUser();
		ImageLoader.loadAvatar(this, headImage, me.avatar);
		nameText.setText(me.nickname);
		typeText.setText(ticketDetail.ticketName);
		timeText.setText(ticketDetail.getPayTime());
		priceText.setText(ticketDetail.getPrice());
		TicketStatus.setTextStyle(this, stateText, ticketDetail.ticketStatus,
				ticketDetail.isTimeOut());
	}

	@Override
	protected void onTitleBarCreated(TitleBarConfig config) {
		config.setLayout(ImageStringStringTitleBar.create());
		config.setCenterTextRes(R.string.title_refund_detail);
	}

	@Override
	protected void initData(Bundle savedInstanceState, View containView) {
		refuseView = findViewById2(R.id.tvRefuse);
		headImage = (ImageView) findViewById2(R.id.imHead);
		nameText = (TextView) findViewById2(R.id.tvName);
		typeText = (TextView) findViewById2(R.id.tvType);
		stateText = (TextView) findViewById2(R.id.tvState);
		timeText = (TextView) findViewById2(R.id.tvTime);
		topLayout = findViewById2(R.id.rlTop);
		bottomLayout = findViewById2(R.id.rlBottom);
		priceText = (TextView) findViewById2(R.id.tvPrice);
	}

	@Override
	protected void initListeners() {
		// Errors from the click stream are only printed.
		clicks(refuseView)
				.subscribe(this::onRefuseClicked, Throwable::printStackTrace);
	}

	@Override
	public RecyclerView.Adapter createAdapter(RecyclerView recyclerView,
			List<TicketRefundDetail.NoticeInfo> data) {
		return new CommonAdapter<TicketRefundDetail.NoticeInfo>(this,
				R.layout.item_roster_detail_info, data) {
			@Override
			protected void convert(ViewHolder holder, TicketRefundDetail.NoticeInfo item,
					int position) {
				holder.setText(R.id.tvTitle, item.title);
				holder.setText(R.id.tvContent, item.content);
				holder.setText(R.id.tvTime, item.getTime());
				holder.setText(R.id.tvHint, item.hint);
				// The hint block is hidden when the hint is null or empty.
				holder.setVisible(R.id.llHint, !TextUtils.isEmpty(item.hint));
			}
		};
	}

	@Override
	public int getStubId(ListLayoutConfig config) {
		// Refresh and load-more are off, so the notice list is loaded as a single page.
		config.setRefreshAndLoadMore(false, false);
		config.setScene(Scene.REFUND_DETAIL);
		return R.id.flContent;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 256 is the request code given in onRefuseClicked. RESULT_OK only arrives when
		// RefundActivity received a non-null callback, because it sets no result otherwise.
		if (requestCode == 256 && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			RefundCallback callback = (RefundCallback) data.getSerializableExtra("refundCallback");
			// This second setResult replaces the first, so the caller receives the intent built by
			// TicketDetailActivity.createRefundResult.
			setResult(RESULT_OK, TicketDetailActivity.createRefundResult(callback));
			// The status is copied into both cached objects so that a later refreshStatus, for
			// example from showRefreshing, keeps the new state instead of the one loaded earlier.
			getPresenter().getTicketDetail().ticketStatus = callback.ticketStatus;
			TicketRefundDetail detail = getPresenter().getRefundDetail();
			detail.ticketStatus = callback.ticketStatus;
			detail.refundStatus = callback.refundStatus;
			refreshStatus(detail);

			// A notice with no title is not inserted.
			if (callback.noticeInfo != null && !TextUtils.isEmpty(callback.noticeInfo.title)) {
				getPresenter().insertItem(0, callback.noticeInfo);
			}
		}
	}

	private void onRefuseClicked(Void view) {
		Bundle args = RefundActivity
				.buildArguments(getPresenter().getTicketDetail().aId,
						getPresenter().getTicketDetail().id);
		ActivityNavigator.startActivityWithBundleForResult(this, RefundActivity.class, args, 256);
	}

	/**
	 * Makes the top and bottom blocks visible and enables the refund button only when the detail
	 * allows a refund.
	 */
	private void refreshStatus(TicketRefundDetail detail) {
		topLayout.setVisibility(View.VISIBLE);
		bottomLayout.setVisibility(View.VISIBLE);
		refuseView.setEnabled(detail.canRefundTicket());

		TicketStatus.setTextStyle(this, stateText, detail.ticketStatus, detail.isTimeOut());
	}

	@Override
	public void showRefreshing() {

		// Updates the header before the base list class handles the refresh, and skips it while no
		// refund detail has been loaded yet.
		TicketRefundDetail detail = getPresenter().getRefundDetail();
		if (detail != null) {
			refreshStatus(detail);
		}
		super.showRefreshing();
	}

	@Override
	public void onDataLoaded(boolean isLoadMore, List<TicketRefundDetail.NoticeInfo> data) {
		// Uses the refund detail stored by the presenter's toResponse; the header is left
		// unchanged while that detail is still null.
		TicketRefundDetail detail = getPresenter().getRefundDetail();
		if (detail != null) {
			refreshStatus(detail);
		}
		super.onDataLoaded(isLoadMore, data);
	}
}
