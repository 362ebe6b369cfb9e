/*
 * Binds MessageList items to one of two layouts chosen by isHasDetail. Both render the title, the
 * time and the HTML content. Items with detail also show the detail's tip, and a tap anywhere on
 * the row opens a destination through PushRouter using the detail's type and params.
 */
package com.soldalin.party.ui.module.message;

import android.content.Context;
import android.text.Html;
import android.view.View;

import com.soldalin.party.R;
import com.soldalin.party.model.MessageDetail;
import com.soldalin.party.model.MessageList;
import com.soldalin.party.ui.listgroup.MultiItemTypeAdapter;
import com.soldalin.party.ui.listgroup.base.ItemViewDelegate;
import com.soldalin.party.ui.listgroup.base.ViewHolder;
import com.soldalin.party.utils.PushRouter;

import java.util.List;

/**
 * 描      述：消息详情Adapter
 */

public class MessageDetailAdapter extends MultiItemTypeAdapter<MessageList> {

    public MessageDetailAdapter(Context context, List<MessageList> datas) {
        super(context, datas);
        // The two delegates' isForViewType checks are exact opposites, so each item matches
        // exactly one of them.
        addItemViewDelegate(new HasDetailMessageDelegate());
        addItemViewDelegate(new NoDetailMessageDelegate());
    }

    /**
     * 无详情
     */
    private class NoDetailMessageDelegate implements ItemViewDelegate<MessageList> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_msg_no_detail;
        }

        @Override
        public boolean isForViewType(MessageList item, int position) {
            return !item.isHasDetail();
        }

        @Override
        public void convert(ViewHolder holder, MessageList item, int position) {
            holder.setText(R.id.tvTitle, item.title);
            holder.setText(R.id.tvTime, item.getTime());
            // Html.fromHtml turns the content markup into styled text, so tags in content are not
            // shown literally.
            holder.setText(R.id.tvContent, Html.fromHtml(item.content));
        }
    }

    /**
     * 有详情
     */
    private class HasDetailMessageDelegate implements ItemViewDelegate<MessageList> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_msg_has_detail;
        }

        @Override
        public boolean isForViewType(MessageList item, int position) {
            return item.isHasDetail();
        }

        @Override
        public void convert(ViewHolder holder, MessageList item, int position) {
            holder.setText(R.id.tvTitle, item.title);
            holder.setText(R.id.tvTime, item.getTime());
            holder.setText(R.id.tvContent, Html.fromHtml(item.content));

            // The click lambda captures this detail object, so the listener routes with the data
            // of the item bound here until the row is rebound.
            MessageDetail mDetail = item.mDetail;
            holder.setText(R.id.tvTip, mDetail.tip);

            holder.getConvertView().setOnClickListener(v -> onClick(mDetail, v));
        }

        private void onClick(MessageDetail messageDetail, View v) {
            // Routing is left entirely to PushRouter; the adapter only passes context, type and
            // params.
            PushRouter.navigate(context, messageDetail.type, messageDetail.params);
        }
    }
}
