/*
 * Shows date choices in a three-column grid, where a special item opens a custom start and end
 * date editor. Picked dates are stored as CustomTime JSON in the last item's id. That JSON is read
 * back when the special item is bound and checked when the user confirms. Tapping the special item
 * only selects it locally; the callback fires only after a valid confirm. Closing without a
 * confirm rolls back a newly chosen special item, using state shared by interceptClick, onConfirm
 * and animateArrow.
 */
package com.soldalin.party.ui.module.filter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.soldalin.party.R;
import com.soldalin.party.app.AppHolder;
import com.soldalin.party.model.CustomTime;
import com.soldalin.party.model.SimpleModel;
import com.soldalin.party.model.TypeList;
import com.soldalin.party.ui.dialog.TimeDialogBuilder;
import com.soldalin.party.ui.listgroup.CommonAdapter;
import com.soldalin.party.ui.listgroup.base.ViewHolder;
import com.soldalin.party.ui.listgroup.divider.DateLayoutDividerItemDecoration;
import com.soldalin.party.ui.module.home.ConditionCallback;
import com.soldalin.party.utils.TimeFormatUtils;
import com.soldalin.party.utils.ToastUtils;

import java.util.List;

public class DateRangeFilter extends DropdownFilter {
    private CommonAdapter adapter2;
    private View customTimeLayout;
    private TextView startTimeView;
    private TextView endTimeView;
    private View confirmView;
    /**
     * Selection to restore if the panel closes unconfirmed. interceptClick sets it to the prior
     * selection, and onConfirm sets it to the last index.
     */
    int lastPosition;
    /**
     * Set by a valid confirm so that the following animateArrow keeps the custom selection.
     */
    private boolean confirmed;
    /**
     * Own copy of this filter's index in typeList, because the base class keeps its index private.
     */
    private int position2;

    public DateRangeFilter(Context context, int position, TypeList typeList, View anchor, TextView titleView,
            View arrow, View panel, ConditionCallback callback) {
        super(context, position, typeList, anchor, titleView, arrow, panel, callback);
        position2 = position;
    }

    /**
     * Runs from the date dialog's listener. It shows the date, marks the view as set and writes
     * the time into the stored range.
     */
    private void setTimeText(TextView timeTv, boolean isStart, long time2) {
        timeTv.setText(TimeFormatUtils.formatDate(time2));
        timeTv.setSelected(true);
        saveTime(time2, isStart);
    }

    // The last item holds the custom time range as JSON in its id
    private void saveTime(long time, boolean isStart) {
        // The JSON is read, changed and rewritten, so picking a start keeps any end already
        // stored, and picking an end keeps any start. An empty id starts from a new CustomTime.
        SimpleModel model = items.get(items.size() - 1);
        CustomTime customTime;
        if (!TextUtils.isEmpty(model.id)) {
            customTime = new Gson().fromJson(model.id, CustomTime.class);
        } else {
            customTime = new CustomTime();
        }
        if (isStart) {
            customTime.startTime = time;
        } else {
            customTime.endTime = time;
        }
        model.id = new Gson().toJson(customTime);
    }

    private void bindCustomTime(SimpleModel model) {
        // The editor is visible only while the special item is selected. With no stored JSON, both
        // labels show their placeholders and are unselected.
        customTimeLayout.setVisibility(model.isSelect ? View.VISIBLE : View.GONE);
        if (model.isSelect) {
            if (model == null || TextUtils.isEmpty(model.id)) {
                startTimeView.setText(R.string.home_date_start);
                endTimeView.setText(R.string.home_date_end);
                startTimeView.setSelected(false);
                endTimeView.setSelected(false);
            } else {
                CustomTime customTime = new Gson().fromJson(model.id, CustomTime.class);
                // A zero time means that end was never picked. For example, start set and end 0
                // shows the start date and the end placeholder, with only the start view selected.
                startTimeView
                        .setText(customTime.startTime == 0 ? AppHolder.getString2(R.string.home_date_start) : TimeFormatUtils
                                .formatDate(customTime.startTime));
                endTimeView.setText(
                        customTime.endTime == 0 ? AppHolder.getString2(R.string.home_date_end) : TimeFormatUtils
                                .formatDate(customTime.endTime));
                startTimeView.setSelected(customTime.startTime != 0);
                endTimeView.setSelected(customTime.endTime != 0);
            }
        }
    }

    private void pickDate(TextView timeTv, boolean isStart) {
        TimeDialogBuilder builder = TimeDialogBuilder.create(context);
        builder.setTitleRes(isStart ? R.string.home_date_start : R.string.home_date_end);
        // The lambda captures the target view and which end it is, so the picked time returns
        // through setTimeText to that same field.
        builder.setTimeListener(time -> setTimeText(timeTv, isStart, time));
        builder.buildDateDialog().show();
    }

    private void onConfirm(View view) {
        SimpleModel model = items.get(items.size() - 1);
        CustomTime customTime;
        if (!TextUtils.isEmpty(model.id)) {
            customTime = new Gson().fromJson(model.id, CustomTime.class);
        } else {
            customTime = new CustomTime();
        }
        // Both times being zero means nothing was picked. The product is nonzero only when both
        // ends are set, so a range with one open end passes. With start 100 and end 50, the
        // product is nonzero and 50 <= 100, so the second tip shows.
        if (customTime.startTime == 0 && customTime.endTime == 0) {
            ToastUtils.showToast(R.string.tip_input_time);
        } else if (customTime.startTime * customTime.endTime != 0 && customTime.endTime <= customTime.startTime) {
            ToastUtils.showToast(R.string.tip_input_time_slow);
        } else {
            // The flag stops the coming collapse from rolling back. notifySelected then reports
            // the last index as this filter's choice.
            confirmed = true;
            lastPosition = items.size() - 1;
            notifySelected(lastPosition);
        }
    }

    private void onStartClick(View view) {
        pickDate(startTimeView, true);
    }

    private void onEndClick(View view) {
        pickDate(endTimeView, false);
    }

    @Override
    protected CommonAdapter<SimpleModel> createAdapter() {
        // Kept in its own field because the base class's adapter is private, and interceptClick
        // and animateArrow need to refresh it.
        adapter2 = new CommonAdapter<SimpleModel>(context, R.layout.item_date, items) {
            @Override
            protected void convert(ViewHolder holder, SimpleModel t, int position) {
                holder.setText(R.id.tvDate, t.name);
                holder.setSelected(R.id.tvDate, t.isSelect);
                // Only the special item drives the editor, so the editor's visibility follows that
                // item's isSelect on each bind.
                if (t.isSpecial) {
                    bindCustomTime(t);
                }
            }
        };
        return adapter2;
    }

    @Override
    protected RecyclerView findRecyclerView(View layout) {
        RecyclerView rv = (RecyclerView) layout.findViewById(R.id.rvList);
        rv.setLayoutManager(new GridLayoutManager(context, 3));
        rv.addItemDecoration(new DateLayoutDividerItemDecoration());
        // showPanel calls this before createAdapter, so these editor views exist before any bind
        // touches them.
        customTimeLayout = layout.findViewById(R.id.rlCustomTime);
        startTimeView = (TextView) layout.findViewById(R.id.tvStartTime);
        endTimeView = (TextView) layout.findViewById(R.id.tvEndTime);
        confirmView = layout.findViewById(R.id.tvConfirm);
        confirmView.setOnClickListener(v -> onConfirm(v));
        startTimeView.setOnClickListener(v -> onStartClick(v));
        endTimeView.setOnClickListener(v -> onEndClick(v));
        return rv;
    }

    @Override
    protected boolean interceptClick(int position) {
        // Selects the special item in typeList without calling the callback and saves the prior
        // selection. Returning true keeps the base class from calling notifySelected.
        if (items.get(position).isSpecial) {
            lastPosition = typeList.getSelectPos(position2);
            typeList.setSelect(position2, position);
            adapter2.notifyDataSetChanged();
            return true;
        }
        return false;
    }

    @Override
    protected void animateArrow(boolean isExpand) {
        int selectPos = typeList.getSelectPos(position2);
        if (!isExpand) {
            // On collapse, an unconfirmed special selection that differs from the saved one is
            // undone. The stored range is cleared, and the earlier selection is set back in
            // typeList.
            if (!confirmed && items.get(selectPos).isSpecial && selectPos != lastPosition) {
                items.get(items.size() - 1).id = null;
                typeList.setSelect(position2, lastPosition);
                adapter2.notifyDataSetChanged();
            }
        }
        // Cleared on every call, so a confirm protects only the next expand or collapse.
        confirmed = false;
        super.animateArrow(isExpand);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_date;
    }
}
