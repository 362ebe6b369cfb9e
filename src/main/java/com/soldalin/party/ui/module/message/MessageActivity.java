/*
 * Shows the message center as a list of MessageCenter entries loaded by MessagePresent, with
 * refresh and load-more both passed as false. Tapping an entry clears its num, remembers its
 * position and opens MessageDetailActivity for a result. When that activity returns RESULT_OK for
 * the same request code, only that row is rebound, so its tip icon reflects the updated stored ID
 * list.
 */
package com.soldalin.party.ui.module.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.soldalin.party.R;
import com.soldalin.party.model.MessageCenter;
import com.soldalin.party.ui.listgroup.ListLayoutConfig;
import com.soldalin.party.ui.listgroup.divider.AttentionDividerItemDecoration;
import com.soldalin.party.ui.module.base.list.BaseListActivity;
import com.soldalin.party.ui.titlebar.ImageStringStringTitleBar;
import com.soldalin.party.ui.titlebar.TitleBarConfig;
import com.soldalin.party.utils.ActivityNavigator;

import java.util.List;

import nucleus.factory.RequiresPresenter;

/**
 * 描      述：消息中心
 */
@RequiresPresenter(MessagePresent.class)
public class MessageActivity extends BaseListActivity<MessageCenter, MessagePresent> {

	private MessageAdapter messageAdapter;
	/**
	 * Position of the last tapped row, read back in onActivityResult to refresh just that row.
	 */
	private int selectedPosition;

	@Override
	protected View createContentView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.activity_base_list, null);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {

	}

	@Override
	protected void onTitleBarCreated(TitleBarConfig config) {
		config.setLayout(ImageStringStringTitleBar.create());
		config.setCenterTextRes(R.string.title_message);
	}

	@Override
	protected void initData(Bundle savedInstanceState, View view) {

	}

	@Override
	protected void initListeners() {

	}

	@Override
	public RecyclerView.Adapter createAdapter(RecyclerView recyclerView, List datas) {
		messageAdapter = new MessageAdapter(MessageActivity.this, datas) {
			@Override
			public void onItemClick(MessageCenter messageCenter, int position) {
				// 标记选中的position
				selectedPosition = position;
				// Clears num on the list item object itself, so the change stays in the adapter's
				// data.
				messageCenter.num = "";
				// Request code 273 must match the check in onActivityResult, or the row will not
				// be refreshed on return.
				ActivityNavigator.startActivityWithBundleForResult(context, MessageDetailActivity.class,
						MessageDetailActivity.createArguments(messageCenter.id, messageCenter.title),
						273);
			}
		};

		return messageAdapter;
	}

	@Override
	public int getStubId(ListLayoutConfig config) {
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
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 273) {
				// Rebinding runs convert again, which rereads the stored message IDs and so
				// updates the tip drawable.
				messageAdapter.notifyItemChanged(selectedPosition);
			}
		}
	}
}
