/*
 * Binds ticket rows with one of two layouts chosen by the length of the ticket name, and both
 * layouts are filled by the shared bindTicketItem. The two delegates' isForViewType tests are
 * exact opposites, so each ticket matches exactly one delegate. Rows whose status is not
 * list-enabled get their main texts disabled, and tapping a row opens ticket detail for a result
 * with request code 1.
 */
package com.soldalin.party.ui.module.ticket;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.soldalin.party.R;
import com.soldalin.party.model.Ticket;
import com.soldalin.party.model.constant.TicketStatus;
import com.soldalin.party.ui.listgroup.MultiItemTypeAdapter;
import com.soldalin.party.ui.listgroup.base.ItemViewDelegate;
import com.soldalin.party.ui.listgroup.base.ViewHolder;
import com.soldalin.party.utils.ActivityNavigator;

import java.util.List;

public class MyTicketAdapter extends MultiItemTypeAdapter<Ticket>
{
	public MyTicketAdapter(Context context, List<Ticket> data)
	{
		super(context, data);
		// Names longer than 8 characters use the long layout. An empty or null name uses
		// the short layout.
		addItemViewDelegate(new LongTicketDelegate());
		addItemViewDelegate(new ShortTicketDelegate());
	}

	private void onTicketClick(Ticket ticket, View v) {
		// Request code 1 is what MyTicketActivity.onActivityResult checks before it refreshes the
		// list.
		ActivityNavigator.startActivityWithBundleForResult(context, TicketDetailActivity.class,
				TicketDetailActivity.createArguments(ticket.id), 1);
	}

	private void bindTicketItem(ViewHolder holder, final Ticket ticket){
		// INVISIBLE keeps the badge's space, so the row layout does not shift between new and old
		// tickets.
		holder.getView(R.id.ivNew).setVisibility(ticket.isNew()?
				View.VISIBLE:View.INVISIBLE);
		holder.setText(R.id.tvTicketName, ticket.ticketName);
		// The same status check enables or disables the name, price, time and title; the address
		// is never disabled.
		holder.getView(R.id.tvTicketName).setEnabled(TicketStatus.isTicketListEnable(ticket.ticketStatus));

		holder.setText(R.id.tvTicketPrice, ticket.getPrice());
		holder.getView(R.id.tvTicketPrice).setEnabled(TicketStatus.isTicketListEnable(ticket.ticketStatus));

		holder.setText(R.id.tvTime, ticket.getTime());
		holder.getView(R.id.tvTime).setEnabled(TicketStatus.isTicketListEnable(ticket.ticketStatus));
		holder.setText(R.id.tvTitle, ticket.title);
		holder.getView(R.id.tvTitle).setEnabled(TicketStatus.isTicketListEnable(ticket.ticketStatus));
		holder.setText(R.id.tvAddress, ticket.place);
		TextView ticketState = holder.getView(R.id.tvState);
		// The status label depends on both the status and whether the ticket has timed out.
		TicketStatus.setTextStyle(context, ticketState, ticket.ticketStatus, ticket.isTimeOut());

		// The click listener goes on the whole row and is set again on each bind, so it always
		// opens the ticket the row now shows.
		holder.getConvertView().setOnClickListener(v -> onTicketClick(ticket, v));
	}

	private class LongTicketDelegate implements ItemViewDelegate<Ticket>{

		@Override
		public int getItemViewLayoutId()
		{
			return R.layout.item_my_ticket_all_long;
		}

		@Override
		public boolean isForViewType(Ticket item, int position)
		{
			// Example: a 9-character name takes the long layout, while names of exactly 8
			// characters or fewer take the short one.
			return !TextUtils.isEmpty(item.ticketName) && item.ticketName.length() > 8;
		}

		@Override
		public void convert(ViewHolder holder, Ticket model, int position)
		{
			bindTicketItem(holder, model);
		}
	}

	private class ShortTicketDelegate implements ItemViewDelegate<Ticket>{

		@Override
		public int getItemViewLayoutId()
		{
			return R.layout.item_my_ticket_all;
		}

		@Override
		public boolean isForViewType(Ticket item, int position)
		{
			return TextUtils.isEmpty(item.ticketName) || item.ticketName.length() <= 8;
		}

		@Override
		public void convert(ViewHolder holder, Ticket model, int position)
		{
			bindTicketItem(holder, model);
		}
	}
}
