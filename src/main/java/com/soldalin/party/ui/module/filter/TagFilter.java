/*
 * Dropdown whose items appear as tags in a four-column grid with a divider decoration. Each tag
 * shows its name, and its selected state follows isSelect; there is no separate check view.
 * interceptClick is not overridden, so each tap goes through notifySelected and reports the tapped
 * index to the callback.
 */
package com.soldalin.party.ui.module.filter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.soldalin.party.R;
import com.soldalin.party.model.SimpleModel;
import com.soldalin.party.model.TypeList;
import com.soldalin.party.ui.listgroup.CommonAdapter;
import com.soldalin.party.ui.listgroup.base.ViewHolder;
import com.soldalin.party.ui.listgroup.divider.TagsLayoutDividerItemDecoration;
import com.soldalin.party.ui.module.home.ConditionCallback;

public class TagFilter extends DropdownFilter {

    public TagFilter(Context context, int position, TypeList typeList, View anchor, TextView titleView, View arrow,
            View panel, ConditionCallback callback) {
        super(context, position, typeList, anchor, titleView, arrow, panel, callback);
    }

    @Override
    protected CommonAdapter<SimpleModel> createAdapter() {
        // Rows bind to the items list that the base class took from typeList for this filter's
        // index.
        return new CommonAdapter<SimpleModel>(context, R.layout.item_tag, items) {
            @Override
            protected void convert(ViewHolder holder, SimpleModel t, int position) {
                holder.setText(R.id.tvTag, t.name);
                holder.setSelected(R.id.tvTag, t.isSelect);
            }
        };
    }

    @Override
    protected RecyclerView findRecyclerView(View layout) {
        RecyclerView rv = (RecyclerView) layout.findViewById(R.id.rvList);
        // Four tags per row, spaced by TagsLayoutDividerItemDecoration.
        rv.setLayoutManager(new GridLayoutManager(context, 4));
        rv.addItemDecoration(new TagsLayoutDividerItemDecoration());
        return rv;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_tag_list;
    }
}
