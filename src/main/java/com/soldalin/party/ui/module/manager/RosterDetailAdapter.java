package com.soldalin.party.ui.module.manager;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.soldalin.party.R;
import com.soldalin.party.model.RosterDetailItem;
import com.soldalin.party.ui.listgroup.MultiItemTypeAdapter;
import com.soldalin.party.ui.listgroup.base.ItemViewDelegate;
import com.soldalin.party.ui.listgroup.base.ViewHolder;
import com.soldalin.party.utils.ActivityNavigator;

import java.util.List;

/**
 * Picks a row layout for each RosterDetailItem from its numeric type. 11 is the expanded info
 * header, 13 the collapsed header, 12 the close row after the info block, 1 a label and value, 2 a
 * phone row with SMS and call buttons, 3 a notice and 4 a spacer. Header and close clicks are
 * passed up through the abstract onInfoToggled, which the host screen implements. Each delegate
 * reads only the item fields its type needs: info for types 1 and 2, notice for type 3.
 */
public abstract class RosterDetailAdapter extends MultiItemTypeAdapter<RosterDetailItem> {

    public RosterDetailAdapter(Context context, List<RosterDetailItem> datas) {
        super(context, datas);

        // Every delegate claims a different type code, so the order of registration does not
        // decide which one draws a row.
        addItemViewDelegate(new CloseInfoHeaderDelegate());
        addItemViewDelegate(new HeaderDelegate(false));
        addItemViewDelegate(new HeaderDelegate(true));
        addItemViewDelegate(new NormalDelegate());
        addItemViewDelegate(new PhoneDelegate());
        addItemViewDelegate(new NoticeDelegate());
        addItemViewDelegate(new NullDelegate());
    }

    /**
     * Called with false from the close row (type 12) and with true from the collapsed header (type
     * 13).
     */
    public abstract void onInfoToggled(boolean isShow);


    private class CloseInfoHeaderDelegate implements ItemViewDelegate<RosterDetailItem> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.header_roster_detail_close_info;
        }

        @Override
        public void convert(ViewHolder holder, RosterDetailItem item, int position) {
            // A click anywhere on the row collapses the info section.
            holder.getConvertView().setOnClickListener(v -> onCloseClick(v));
        }

        private void onCloseClick(View v) {
            onInfoToggled(false);
        }

        @Override
        public boolean isForViewType(RosterDetailItem item, int position) {
            return item.type == 12;
        }

    }

    private class HeaderDelegate implements ItemViewDelegate<RosterDetailItem> {
        /**
         * With showClose true, this delegate matches type 11 and uses header_roster_detail. With
         * false, it matches type 13 and uses header_roster_detail_close.
         */
        boolean showClose;

        public HeaderDelegate(boolean showClose) {
            this.showClose = showClose;
        }

        @Override
        public int getItemViewLayoutId() {
            return showClose ? R.layout.header_roster_detail : R.layout.header_roster_detail_close;
        }

        @Override
        public void convert(ViewHolder holder, RosterDetailItem item, int position) {
            // A listener is set for both header types. For type 11 the click does nothing, because
            // onHeaderClick checks for 13.
            holder.getConvertView().setOnClickListener(v -> onHeaderClick(item, v));
        }

        private void onHeaderClick(RosterDetailItem item, View v) {
            // Only the collapsed header expands the info section
            if (item.type == 13) {
                onInfoToggled(true);
            }
        }

        @Override
        public boolean isForViewType(RosterDetailItem item, int position) {
            return showClose ? item.type == 11 : item.type == 13;
        }
    }

    private class NoticeDelegate implements ItemViewDelegate<RosterDetailItem> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_roster_detail_info;
        }

        @Override
        public void convert(ViewHolder holder, RosterDetailItem item, int position) {
            holder.setText(R.id.tvTitle, item.notice.title);
            holder.setText(R.id.tvContent, item.notice.content);
            holder.setText(R.id.tvTime, item.notice.getTimeYMDHM());
            holder.setText(R.id.tvHint, item.notice.hint);
            // The hint row is shown only when the notice has a non-empty hint.
            holder.setVisible(R.id.llHint, !TextUtils.isEmpty(item.notice.hint));
        }

        @Override
        public boolean isForViewType(RosterDetailItem item, int position) {
            return item.type == 3;
        }
    }

    private class PhoneDelegate implements ItemViewDelegate<RosterDetailItem> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_roster_detail_phone;
        }

        @Override
        public void convert(ViewHolder holder, RosterDetailItem item, int position) {
            // A colon is appended to the label. For example, a label of "Phone" is shown as
            // "Phone:".
            holder.setText(R.id.tvTitle, item.info.label + ":");
            holder.setText(R.id.tvHint, item.info.value);
            holder.getView(R.id.tvSms).setOnClickListener(view -> onSmsClick(item, view));
            holder.getView(R.id.tvPhone).setOnClickListener(view -> onPhoneClick(item, view));
        }

        private void onSmsClick(RosterDetailItem item, View view) {
            // The SMS and call buttons both use info.value as the number.
            ActivityNavigator.sendSms(context, item.info.value);
        }

        private void onPhoneClick(RosterDetailItem item, View view) {
            ActivityNavigator.dialPhone(context, item.info.value);
        }

        @Override
        public boolean isForViewType(RosterDetailItem item, int position) {
            return item.type == 2;
        }
    }

    private class NormalDelegate implements ItemViewDelegate<RosterDetailItem> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_roster_detail_normal;
        }

        @Override
        public void convert(ViewHolder holder, RosterDetailItem item, int position) {
            holder.setText(R.id.tvTitle, item.info.label + ":");
            holder.setText(R.id.tvHint, item.info.value);
        }

        @Override
        public boolean isForViewType(RosterDetailItem item, int position) {
            return item.type == 1;
        }

    }

    private class NullDelegate implements ItemViewDelegate<RosterDetailItem> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_roster_detail_null;
        }

        @Override
        public void convert(ViewHolder holder, RosterDetailItem item, int position) {
            // Paints the spacer white when isWhiteNull is set and transparent otherwise.
            holder.getConvertView().setBackgroundColor(context.getResources().getColor(item.isWhiteNull ? R.color.white : R.color.transparent));
        }

        @Override
        public boolean isForViewType(RosterDetailItem item, int position) {
            return item.type == 4;
        }

    }
}
