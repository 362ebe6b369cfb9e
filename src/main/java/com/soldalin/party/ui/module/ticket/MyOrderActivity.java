/*
 * Shows the user's orders in a paged list screen whose pages come from MyOrderPresent. getStubId
 * gives the base list activity its container, and createAdapter binds each OrderModel into an
 * item_my_order row. Each row shows the order's time, number, status, title, total count and
 * price, plus a flow of ticket tags. Tapping the title opens the detail screen when the order has
 * an activity id.
 */
package com.soldalin.party.ui.module.ticket;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.soldalin.party.R;
import com.soldalin.party.model.OrderModel;
import com.soldalin.party.model.constant.OrderStatus;
import com.soldalin.party.ui.listgroup.CommonAdapter;
import com.soldalin.party.ui.listgroup.ListLayoutConfig;
import com.soldalin.party.ui.listgroup.base.ViewHolder;
import com.soldalin.party.ui.module.base.list.BaseListActivity;
import com.soldalin.party.ui.module.detail.DetailActivity;
import com.soldalin.party.ui.titlebar.ImageStringStringTitleBar;
import com.soldalin.party.ui.titlebar.TitleBarConfig;
import com.soldalin.party.ui.widget.tagflowlayout.FlowLayout;
import com.soldalin.party.ui.widget.tagflowlayout.TagAdapter;
import com.soldalin.party.ui.widget.tagflowlayout.TagFlowLayout;
import com.soldalin.party.utils.ActivityNavigator;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

import nucleus.factory.RequiresPresenter;

/**
 * description：我的订单
 */
@RequiresPresenter(MyOrderPresent.class)
public class MyOrderActivity extends BaseListActivity<OrderModel, MyOrderPresent>
{

    @Override
    protected View createContentView(LayoutInflater layoutInflater)
    {
        return layoutInflater.inflate(R.layout.activity_base_list, null);
    }


    @Override
    protected void onTitleBarCreated(TitleBarConfig config)
    {
        config.setLayout(ImageStringStringTitleBar.create());
        config.setCenterTextRes(R.string.title_my_order);
    }

    @Override
    protected void initViews(Bundle savedInstanceState)
    {

    }

    @Override
    protected void initData(Bundle savedInstanceState, View rootView)
    {

    }

    @Override
    public RecyclerView.Adapter createAdapter(RecyclerView rv, List<OrderModel> data)
    {


        return new CommonAdapter<OrderModel>(this, R.layout.item_my_order, data)
        {
            @Override
            protected void convert(ViewHolder holder, OrderModel model, int position)
            {
                holder.setText(R.id.tvTime, model.getTime());
                // The getString results are format strings; model.number and model.totalCount fill
                // their placeholders.
                holder.setText(R.id.tvNum, String.format(getString(R.string.my_ticket_number), model.number));
                TextView ticketState = holder.getView(R.id.tvTicketState);
                // OrderStatus sets the status label's text and style from model.status.
                OrderStatus.setTextStyle(context, ticketState, model.status);
                holder.setText(R.id.tvTitle, model.title);
                holder.setText(R.id.tvTicketSum, String.format(getString(R.string.my_order_total_money), model.totalCount));
                holder.setText(R.id.tvPrice, model.getPrice());

                // Only the title is clickable. The listener is set again on each bind, so a
                // recycled row opens the order it now shows, not the one it showed before.
                holder.setOnClickListener(R.id.tvTitle, v -> onOrderClick(model, v));

                TagFlowLayout flowLayout = (TagFlowLayout) holder.getView(R.id.rvList);
                // A new TagAdapter is set on every bind, so a recycled row shows only the current
                // order's tickets.
                flowLayout.setAdapter(new TagAdapter<String>(model.tickets)
                {
                    @Override
                    public View getView(FlowLayout parent, int position, String data)
                    {
                        // Inflating with flowLayout as parent but without attaching keeps the
                        // layout parameters from the XML; the flow layout adds the returned view
                        // itself.
                        TextView textView = (TextView) inflater.inflate(R.layout.item_my_order_ticket_sum, flowLayout, false);
                        // AutoUtils.auto is applied to each tag view after it is inflated.
                        AutoUtils.auto(textView);
                        textView.setText(data);
                        return textView;
                    }
                });
            }

            private void onOrderClick(OrderModel model, View v)
            {
                // An order with a null or empty aid ignores the click.
                if (!TextUtils.isEmpty(model.aid))
                {
                    ActivityNavigator.startActivityWithBundle(MyOrderActivity.this, DetailActivity.class, DetailActivity.createArgs(model.aid));
                }
            }
        };
    }


    @Override
    public int getStubId(ListLayoutConfig config)
    {
        // The list goes into flContent. Unlike the ticket list, no loading scene is set on the
        // config here.
        return R.id.flContent;
    }

    @Override
    protected void initListeners()
    {

    }

}
