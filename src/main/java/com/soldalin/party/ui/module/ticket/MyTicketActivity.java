/*
 * Shows the user's tickets in five tabs filtered by status, plus a title-bar button that opens the
 * order list. The tab ids go in the same order as the positions MyTicketPresent.loadTabData maps
 * to a status. Rows come from MyTicketAdapter, which opens ticket detail for a result, and a
 * matching OK result refreshes the list here.
 */
package com.soldalin.party.ui.module.ticket;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.soldalin.party.R;
import com.soldalin.party.model.Ticket;
import com.soldalin.party.ui.listgroup.ListLayoutConfig;
import com.soldalin.party.ui.loading.Scene;
import com.soldalin.party.ui.module.base.list.BaseTabListActivity;
import com.soldalin.party.ui.titlebar.ImageStringStringTitleBar;
import com.soldalin.party.ui.titlebar.TitleBarConfig;
import com.soldalin.party.utils.ActivityNavigator;

import java.util.List;

import nucleus.factory.RequiresPresenter;

/**
 * description：我的门票
 */
@RequiresPresenter(MyTicketPresent.class)
public class MyTicketActivity extends BaseTabListActivity<Ticket, MyTicketPresent>
{

	@Override
	protected View createContentView(LayoutInflater layoutInflater) {
		return layoutInflater.inflate(R.layout.activity_my_ticket, null);
	}


	@Override
	protected void onTitleBarCreated(TitleBarConfig config) {
		config.setLayout(ImageStringStringTitleBar.create());
		config.setCenterTextRes(R.string.title_my_ticket);
		config.setRightTextRes(R.string.my_ticket_right_title);
		config.setRightClickListener(this::onOrderButtonClick);
	}

	private void onOrderButtonClick(View v){
		ActivityNavigator.startActivity(this, MyOrderActivity.class);
	}


	@Override
	public RecyclerView.Adapter createAdapter(RecyclerView rv, List<Ticket> data)
	{
		return new MyTicketAdapter(this, data);
	}

	@Override
	public int getStubId(ListLayoutConfig config)
	{
		// The loading scene has to be set on the config before the container id is returned for
		// the list to use.
		config.setScene(Scene.MINE_TICKET_LIST);
		return R.id.flContent;
	}




	@Override
	public int[] getTabIds() {
		// Positions 0 to 4 map to no status, "1", "0", "2" and "4" in MyTicketPresent, so
		// reordering these ids changes which filter each tab applies.
		return new int[]{R.id.tvAll, R.id.tvWaitAdd, R.id.tvCheckingTicket, R.id.tvWaitEvaluate, R.id.tvRefundedTicket};
	}

	@Override
	public int getIndicatorId()
	{
		return R.id.indicator;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is the one MyTicketAdapter passes when it opens TicketDetailActivity, so
		// the two must change together.
		if (resultCode == RESULT_OK && requestCode == 1){
			refreshList();
		}
	}
}
