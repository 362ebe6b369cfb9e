/*
 * Lets the user pick one refund reason from a list loaded by RefundPresent, add optional text, and
 * submit a refund request for one ticket. The activity id and ticket id arrive through the bundle
 * built by buildArguments and are read back in onRestoreBundle. The chosen row is tracked by
 * selectedPosition, which the list adapter writes and submitRefund reads. Submitting shows a
 * loading state, and RefundPresent later calls onRefundFinished, which hands the result to the
 * caller and closes the screen. A layout listener scrolls the form to the bottom when the soft
 * keyboard shrinks it.
 */
package com.soldalin.party.ui.module.ticket;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;

import com.soldalin.party.R;
import com.soldalin.party.app.AppHolder;
import com.soldalin.party.model.RefundCallback;
import com.soldalin.party.model.RefundReason;
import com.soldalin.party.ui.listgroup.CommonAdapter;
import com.soldalin.party.ui.listgroup.base.ViewHolder;
import com.soldalin.party.ui.listgroup.ListLayoutConfig;
import com.soldalin.party.ui.module.base.list.BaseListActivity;
import com.soldalin.party.ui.titlebar.ImageStringStringTitleBar;
import com.soldalin.party.ui.titlebar.TitleBarConfig;
import com.soldalin.party.utils.BundleBuilder;
import com.soldalin.party.utils.ToastUtils;
import com.zhy.autolayout.utils.ScreenUtils;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(RefundPresent.class)
public class RefundActivity extends BaseListActivity<RefundReason, RefundPresent> implements
		View.OnLayoutChangeListener {

	/**
	 * Keys "aid" and "id" must match the ones read in onRestoreBundle.
	 */
	public static Bundle buildArguments(String aid, String id) {
		BundleBuilder builder = BundleBuilder.ofString("aid", aid);
		builder.putString("id", id);
		return builder.getBundle();
	}

	private String aId, ticketId;

	private ScrollView scrollView;

	private int screenHeight = 0;
	private int keyboardThreshold = 0;  // 键盘高度的阈值

	@Override
	protected View createContentView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.activity_refund_ticket, null);
	}

	@Override
	public void onRestoreBundle(Bundle bundle) {
		aId = bundle.getString("aid", "aid");
		ticketId = bundle.getString("id", ticketId);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		screenHeight = ScreenUtils.getScreenSize(AppHolder.getInstance().getAppContext(), false)[1];
		//阈值设置为屏幕高度的1/20
		keyboardThreshold = screenHeight / 20;
	}

	@Override
	protected void onTitleBarCreated(TitleBarConfig config) {
		config.setLayout(ImageStringStringTitleBar.create());
		config.setCenterTextRes(R.string.title_refund_ticket);
	}

	@Override
	protected void initData(Bundle savedInstanceState, View containView) {
		scrollView = (ScrollView) findViewById2(R.id.svContent);
		scrollView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
	}

	@Override
	protected void initListeners() {
		View tvCommit = findViewById2(R.id.tvCommit);
		EditText editText = (EditText) findViewById2(R.id.etContent);
		// Capturing editText means the text is read when the button is tapped, not when the
		// listener is set.
		tvCommit.setOnClickListener(view -> submitRefund(editText, view));

		scrollView.addOnLayoutChangeListener(this);
	}

	/**
	 * Requires a selected reason: with selectedPosition still -1, or with a reason whose id is
	 * empty, it only shows a hint and sends nothing. Blank or whitespace-only text is sent as null
	 * rather than as an empty string.
	 */
	private void submitRefund(EditText editText, View view) {
		String refundReasonId = null;
		if (selectedPosition != -1) {
			RefundReason refundReason = getPresenter().getItems().get(selectedPosition);
			refundReasonId = refundReason.id;
		}
		if (TextUtils.isEmpty(refundReasonId)) {
			ToastUtils.showToast(R.string.tip_please_select_refund_reason);
			return;
		}
		String content = null;
		String str = editText.getText().toString().trim();
		if (!TextUtils.isEmpty(str)) {
			content = str;
		}
		// RefundPresent hides the loading state again on both success and error.
		showLoading();
		getPresenter().submitRefund(aId, ticketId, refundReasonId, content);
	}

	@Override
	public RecyclerView.Adapter createAdapter(RecyclerView recyclerView, List<RefundReason> data) {
		recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
		return new CommonAdapter<RefundReason>(this, R.layout.item_refund_ticket, data) {

			@Override
			protected void convert(ViewHolder holder, RefundReason item, int position) {
				holder.setText(R.id.tvContent, item.name);
				// Selection is drawn from the item's own isSelect flag, so that flag must be kept
				// in step with selectedPosition.
				holder.setSelected(R.id.tvContent, item.isSelect);

				holder.getConvertView().setOnClickListener(view -> {
					// Clears the flag on the previously selected row before marking this one, so
					// at most one row is flagged. For example, moving from row 2 to row 5 clears
					// row 2, sets row 5, and calls removeRange(2, 1) and then removeRange(5, 1).
					if (selectedPosition != -1) {
						data.get(selectedPosition).isSelect = false;
						getPresenter().removeRange(selectedPosition, 1);
					}
					selectedPosition = position;
					item.isSelect = true;
					getPresenter().removeRange(position, 1);
				});

			}
		};
	}

	@Override
	public int getStubId(ListLayoutConfig config) {
		// Refresh and load-more are turned off, so the reason list is loaded once and shown inside
		// flContent.
		config.setRefreshAndLoadMore(false, false);
		return R.id.flContent;
	}

	/**
	 * A null callback still closes the screen but sets no result, so the caller does not get
	 * RESULT_OK.
	 */
	public void onRefundFinished(RefundCallback callback) {
		if (callback != null) {
			setResult(RESULT_OK, RefundDetailActivity.createResultIntent(callback));
		}
		finish();
	}

	/**
	 * -1 means no reason has been selected yet.
	 */
	int selectedPosition = -1;

	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom,
			int oldLeft, int oldTop, int oldRight, int oldBottom) {
		// A zero bottom means one of the two layouts had not happened yet, so no height change can
		// be measured.
		if (oldBottom == 0 || bottom == 0) {
			return;
		}
		// Scrolls down only when the view lost more height than the threshold. With a threshold of
		// 96, shrinking from 1500 to 900 pixels (a drop of 600) scrolls, while a 40-pixel drop
		// does not.
		if (oldBottom - bottom > keyboardThreshold) {
			scrollView.fullScroll(ScrollView.FOCUS_DOWN);
		}
	}

}
