/*
 * Base for a dropdown filter bound to one index of a TypeList. The first showPanel builds a popup
 * from the subclass's layout, list and adapter, and later calls reuse it as a toggle. Showing or
 * dismissing the popup runs animateArrow, which turns the arrow, shows or hides the panel and
 * updates the title. A tap reaches notifySelected unless interceptClick consumes it, and the
 * callback then gets this filter's index and the item index. Selection 0 shows the original title;
 * any other selection shows that item's name.
 */
package com.soldalin.party.ui.module.filter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.soldalin.party.R;
import com.soldalin.party.model.SimpleModel;
import com.soldalin.party.model.TypeList;
import com.soldalin.party.ui.dialog.CustomPopup;
import com.soldalin.party.ui.listgroup.CommonAdapter;
import com.soldalin.party.ui.module.home.ConditionCallback;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public abstract class DropdownFilter {

    protected Context context;
    private View anchor;
    //标题
    private TextView titleView;
    //箭头
    private View arrow;
    private View panel;
    /**
     * Title text captured at construction and shown again whenever selection 0 is chosen.
     */
    private String title;
    private CustomPopup popup;
    /**
     * This filter's index in typeList. It is sent as the first argument of onConditionSelected.
     */
    private int position;
    private ConditionCallback callback;
    private CommonAdapter<SimpleModel> adapter;
    /**
     * Entries from typeList for this index. Adapters bind to this list, and subclasses change its
     * entries in place.
     */
    protected List<SimpleModel> items;
    protected TypeList typeList;

    public DropdownFilter(Context context, int position, final TypeList typeList, View anchor,
            TextView titleView, View arrow, View panel, ConditionCallback callback) {
        this.context = context;
        this.position = position;
        this.anchor = anchor;
        this.titleView = titleView;
        this.title = titleView.getText().toString();
        this.arrow = arrow;
        this.panel = panel;
        this.callback = callback;
        items = typeList.getListData(position);
        this.typeList = typeList;
        updateTitle(false);
    }

    private void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // A true result means the subclass handled the tap itself, so the callback is skipped.
        if (interceptClick(position)) {
            return;
        }
        notifySelected(position);
    }

    protected boolean interceptClick(int position) {
        return false;
    }

    protected abstract int getLayoutRes();

    protected abstract RecyclerView findRecyclerView(View view);

    protected abstract CommonAdapter<SimpleModel> createAdapter();

    private void collapse() {
        animateArrow(false);
    }

    private void expand() {
        animateArrow(true);
    }

    private void onOutsideClick(View view) {
        popup.dismissPopup();
    }

    private void updateTitle(boolean expand) {
        // Highlighted while open or while a non-zero selection is set. The text changes only when
        // closing; for example, selection 2 shows the name of items.get(2).
        titleView.setSelected(expand || typeList.getSelectPos(position) != 0);
        if (!expand) {
            titleView.setText(
                    typeList.getSelectPos(position) == 0 ? title : items.get(typeList.getSelectPos(position)).getName());
        }
    }

    public void dismiss() {
        if (popup != null) {
            popup.dismissPopup();
        }
    }

    public boolean isShowing() {
        return null != popup && popup.isShowing();
    }

    protected void notifySelected(int position) {
        if (callback != null) {
            callback.onConditionSelected(this.position, position);
        }
    }

    /**
     * Drops view and context references; calling showPanel, refresh or updateTitle afterwards would
     * hit null fields.
     */
    public void release() {
        context = null;
        anchor = null;
        titleView = null;
        arrow = null;
        panel = null;
        popup = null;
        items = null;
    }

    public void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // Updates the title only when the popup is not open, since animateArrow updates it on
        // close. dismiss then closes an open popup, whose dismiss listener runs collapse.
        if (popup == null || (popup != null && !popup.isShowing())) {
            updateTitle(false);
        }
        dismiss();
    }

    protected void animateArrow(boolean isExpand) {
        ObjectAnimator animator;
        // Rotates from 0 to 180 degrees on expand and back on collapse, over 150 ms. The panel
        // becomes INVISIBLE rather than GONE, so it keeps its space.
        animator = ObjectAnimator.ofFloat(arrow, "rotation", isExpand ? 0f : 180f, isExpand ? 180f : 0f);
        animator.setDuration(150).start();
        arrow.setSelected(isExpand);
        panel.setVisibility(isExpand ? View.VISIBLE : View.INVISIBLE);
        updateTitle(isExpand);
    }

    public void showPanel() {
        if (popup == null) {
            // findRecyclerView runs before createAdapter, so any fields a subclass sets there
            // exist when the adapter first binds.
            View layout = LayoutInflater.from(context).inflate(getLayoutRes(), null);
            AutoUtils.auto(layout);
            RecyclerView rv = findRecyclerView(layout);
            rv.setOverScrollMode(View.OVER_SCROLL_NEVER);
            adapter = createAdapter();
            adapter.setOnItemClickListener((view, holder, position) -> onItemClick(view, holder, position));
            rv.setAdapter(adapter);
            CustomPopup.CustomPopupBuilder builder = new CustomPopup.CustomPopupBuilder(context);
            builder.setContentViewWithSize(layout, true, true);
            builder.setOnDismissListener(() -> collapse());
            builder.setOnShowListener(() -> expand());
            // Outside touches are off, so closing by tapping outside the list relies on the
            // viewOutside view wired below.
            builder.setOutsideTouchable(false);
            builder.setFocusable(false);
            popup = builder.build();
            layout.findViewById(R.id.viewOutside).setOnClickListener(v -> onOutsideClick(v));
        }
        // A second call while the popup is showing closes it.
        if (popup.isShowing()) {
            dismiss();
        } else {
            popup.showAsDropDown(anchor);
        }
    }
}
