/*
 * Single-choice dropdown shown as a vertical list. Each row shows its item name, and the name and
 * ivSelect check view follow the item's isSelect flag. interceptClick is not overridden, so every
 * tap goes straight through notifySelected to the callback with the tapped index.
 */
package com.soldalin.party.ui.module.filter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.soldalin.party.R;
import com.soldalin.party.model.SimpleModel;
import com.soldalin.party.model.TypeList;
import com.soldalin.party.ui.listgroup.CommonAdapter;
import com.soldalin.party.ui.listgroup.base.ViewHolder;
import com.soldalin.party.ui.module.home.ConditionCallback;

public class DistanceFilter extends DropdownFilter {

    public DistanceFilter(Context context, int position, TypeList typeList, View anchor, TextView titleView,
            View arrow, View panel, ConditionCallback callback) {
        super(context, position, typeList, anchor, titleView, arrow, panel, callback);
    }

    @Override
    protected CommonAdapter<SimpleModel> createAdapter() {
        // Binds the items list taken from typeList by the base class. showPanel attaches the click
        // listener after this returns.
        return new CommonAdapter<SimpleModel>(context, R.layout.item_single_select, items) {
            @Override
            protected void convert(ViewHolder holder, SimpleModel t, int position) {
                holder.setText(R.id.tvName, t.name);
                holder.setSelected(R.id.tvName, t.isSelect);
                holder.setVisible(R.id.ivSelect, t.isSelect);
            }
        };
    }

    @Override
    protected RecyclerView findRecyclerView(View layout) {
        RecyclerView rv = (RecyclerView) layout.findViewById(R.id.rvList);
        // A plain linear list with no decoration, unlike the grid-based filters.
        rv.setLayoutManager(new LinearLayoutManager(context));
        return rv;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_distance_list;
    }

}
